/*
 * A Presentation tied to the display it is given, with nothing added to Android's Presentation.
 */
package app.display.presentation

import android.app.Presentation
import android.content.Context
import android.view.Display

class TwinPresentation(context: Context, display: Display) : Presentation(context, display)
