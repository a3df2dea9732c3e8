package com.example.mentaldrillapp.base;

/**
 * Reply of POST api/auth/bindingmobile: {code, msg, data{jwt}}, the shape of the login reply.
 */
public class WeiXinBinDingBase extends LoginBase {
}
