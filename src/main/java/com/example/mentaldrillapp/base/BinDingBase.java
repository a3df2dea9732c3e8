package com.example.mentaldrillapp.base;

/**
 * Reply of POST api/auth/bindingmobile read for its msg only: {code, msg}.
 */
public class BinDingBase extends ResultBase {
}
