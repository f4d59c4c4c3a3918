/*
 * Declares an empty class in the display package, with no members or constructor parameters.
 */
package app.display

class ColorComponent
