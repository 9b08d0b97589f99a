/*
 * Integer token; equality comes from Token, matching any token holding an equal Integer.
 */
package com.selmetix.sky.protocol.model;

/**
 * 类描述：标识类IntegerToken
 */

public class IntegerToken extends Token<Integer> {

    public IntegerToken(Integer integer) {
        super(integer);
    }
}
