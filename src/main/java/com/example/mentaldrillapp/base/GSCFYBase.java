/*
 * Declares an empty public class with no fields or methods.
 */
package com.example.mentaldrillapp.base;

public  class GSCFYBase {
}
