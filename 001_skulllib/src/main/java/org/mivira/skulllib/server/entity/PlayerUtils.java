/*
 * Declares PlayerUtils, a public class with no members.
 */
package org.mivira.skulllib.server.entity;

public class PlayerUtils {
}
