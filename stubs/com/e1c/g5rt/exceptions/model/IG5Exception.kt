/*
 * Stand-in for the outside runtime: an exception that chooses the level it is logged at.
 */
package com.e1c.g5rt.exceptions.model

import org.slf4j.event.Level

interface IG5Exception
{
	val loggingLevel: Level?
}
