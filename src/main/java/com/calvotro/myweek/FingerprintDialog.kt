package com.calvotro.myweek

import android.content.Context
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.os.Bundle
import android.os.CancellationSignal
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * Fingerprint unlock: shows the logo and asks for a fingerprint through the platform's biometric
 * prompt while it is resumed. A recognised finger calls [successCallback]; an error, or the
 * prompt's "use pattern" button, calls [errorCallback].
 */
class FingerprintDialog : Fragment() {
    var successCallback: (() -> Unit)? = null
    var errorCallback: (() -> Unit)? = null
    private var cancellation: CancellationSignal? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_fingerprint, container, false)
        // requireArguments throws when the fragment was made without newInstance; a missing LOGO
        // reads as 0.
        view.findViewById<ImageView>(R.id.imageLogo).setImageResource(requireArguments().getInt("LOGO"))
        return view
    }

    override fun onResume() {
        super.onResume()
        val executor = ContextCompat.getMainExecutor(requireContext())
        // A fresh signal on each resume, since a cancelled CancellationSignal stays cancelled.
        val signal = CancellationSignal()
        cancellation = signal
        BiometricPrompt.Builder(requireContext())
            .setTitle(getString(R.string.fingerprint_title))
            .setNegativeButton(getString(R.string.fingerprint_use_pattern), executor) { _, _ -> errorCallback?.invoke() }
            .build()
            .authenticate(signal, executor, object : BiometricPrompt.AuthenticationCallback() {
                // A finger that is not recognised calls neither callback; the prompt stays up for
                // another try.
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult?) {
                    successCallback?.invoke()
                }

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
                    // Cancelled by onPause (the screen went away): nothing to fall back to
                    if (errorCode != BiometricPrompt.BIOMETRIC_ERROR_CANCELED) errorCallback?.invoke()
                }
            })
    }

    override fun onPause() {
        // The prompt ends with the screen; the next onResume asks again with a new signal.
        cancellation?.cancel()
        cancellation = null
        super.onPause()
    }

    companion object {
        @JvmStatic
        fun newInstance(logo: Int) = FingerprintDialog().apply { arguments = bundleOf("LOGO" to logo) }

        /** A fingerprint can be asked for now: hardware present and a finger enrolled. */
        @JvmStatic
        fun isSupported(context: Context): Boolean {
            val manager = BiometricHelper.getBiometricManager(context) ?: return false
            // Only BIOMETRIC_SUCCESS counts; any other result, such as
            // BIOMETRIC_ERROR_NONE_ENROLLED, gives false.
            return BiometricHelper.canAuthenticate(manager) == BiometricManager.BIOMETRIC_SUCCESS
        }

        /** The device has biometric hardware (enrolled or not). */
        @JvmStatic
        fun isHardwareDetected(context: Context): Boolean {
            val manager = BiometricHelper.getBiometricManager(context) ?: return false
            val result = BiometricHelper.canAuthenticate(manager)
            // BIOMETRIC_ERROR_NONE_ENROLLED still counts as hardware present.
            return result != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE && result != BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE
        }
    }
}
