package com.calvotro.myweek

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of the tab fragments. onCreate makes the binding, then calls initViews, initData and
 * initListeners, in that order; the binding's root is the fragment's view.
 */
abstract class BaseBindingFragment<VB : ActivityBinding> : Fragment() {

    /**
     * Set in onCreate, before onCreateView reads it. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: VB

    abstract fun createBinding(): VB

    abstract fun initViews()

    abstract fun initData()

    abstract fun initListeners()

    fun logMessage(msg: String) {
        AppLogger.log(javaClass.simpleName, msg)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind()
    }

    /** Makes the binding, then calls initViews, initData and initListeners. */
    fun bind() {
        // Replaces any earlier binding. renew() calls this, so that the next onCreateView returns
        // the new root.
        binding = createBinding()
        initViews()
        initData()
        initListeners()
    }

    /**
     * The inflater and container go unused; the binding made in bind() is returned as it is.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root
}
