/*
 * Empty public class: it declares no fields, constructors or methods.
 */
package com.example.mentaldrillapp.base;

public class StudyVideoBase {
}
