package app.mvvm.base

import android.os.Bundle

/**
 * Gives the arguments a screen was opened with (activity extras, fragment arguments); the view
 * model receives the same bundle.
 */
interface BundleAccessor {
    val bundle: Bundle?
}
