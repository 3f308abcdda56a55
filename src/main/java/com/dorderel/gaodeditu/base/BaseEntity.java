package com.dorderel.gaodeditu.base;

import java.io.Serializable;

/**
 * Base of the server's entities, which travel between screens in intents.
 */
public class BaseEntity implements Serializable {
}
