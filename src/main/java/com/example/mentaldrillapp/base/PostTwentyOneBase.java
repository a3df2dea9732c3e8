package com.example.mentaldrillapp.base;

/**
 * Reply of POST api/test/twentyonetest: {code, msg}.
 */
public class PostTwentyOneBase extends ResultBase {
}
