package com.example.mentaldrillapp.base;

/**
 * Reply of GET api/member/edit: {code, msg}.
 */
public class EditBase extends ResultBase {
}
