/*
 * Declares a class with no fields, methods or explicit constructors.
 */
package com.valletia.childlabor.model_entities;

public class NoOfChildFormObject {
}
