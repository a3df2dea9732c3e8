package com.example.mentaldrillapp.base;

/**
 * Reply of GET api/sendcode/mobile: {code, msg}.
 */
public class SendCodeBase extends ResultBase {
}
