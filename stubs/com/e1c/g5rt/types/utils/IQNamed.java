/*
 * Stand-in for the outside runtime: a node with names in both languages. It is Java so that
 * Kotlin reads getQNames() as the property qNames while implementations override the function.
 */
package com.e1c.g5rt.types.utils;

public interface IQNamed extends INamed
{
	QNames getQNames();
}
