package com.nf.model;

/**
 * Base of the JSON models.
 */
public class ModelBase {
}
