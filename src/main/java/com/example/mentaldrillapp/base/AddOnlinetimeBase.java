package com.example.mentaldrillapp.base;

/**
 * Reply of GET api/member/addonlinetime: {code, msg}.
 */
public class AddOnlinetimeBase extends ResultBase {
}
