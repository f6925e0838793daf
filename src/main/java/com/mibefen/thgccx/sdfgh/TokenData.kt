/*
 * Holds one token string, set at construction and never reassigned.
 */
package com.mibefen.thgccx.sdfgh

class TokenData(val token: String)
