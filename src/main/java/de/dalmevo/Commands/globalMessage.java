/*
 * Declares an empty public class in the command package, with no members.
 */
package de.dalmevo.Commands;

public class globalMessage  {
}
