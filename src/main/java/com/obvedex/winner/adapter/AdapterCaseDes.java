/*
 * Declares an empty public class with no fields or methods.
 */
package com.obvedex.winner.adapter;

public class AdapterCaseDes
{
}
