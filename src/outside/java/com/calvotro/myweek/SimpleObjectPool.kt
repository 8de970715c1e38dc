package com.calvotro.myweek

open class SimpleObjectPool : ObjectPool {
    var size = 0
    val pool: Array<Any?>

    constructor() {
        pool = arrayOfNulls<Any>(DEFAULT_SIZE)
    }

    constructor(maxPoolSize: Int) {
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
        pool = arrayOfNulls<Any>(maxPoolSize)
    }

    /**
     * Last in, first out: returns the most recently released instance, or null when empty.
     */
    override fun acquire(): Any? {
        return if (size > 0) {
            val lastPooledIndex = size - 1
            val instance = pool[lastPooledIndex] as Any
            // Clears the slot so the pool holds no reference to an instance it has handed out.
            pool[lastPooledIndex] = null
            size--
            instance
        } else null
    }

    /**
     * Add element to the pool.
     *
     * @param instance the element to add.
     * @return True when the element was added.
     */
    override fun release(instance: Any): Boolean {
        val alreadyInPool = isInPool(instance)
        // Identity check over the filled slots; a repeated release throws IllegalStateException.
        check(!alreadyInPool) { "Already in the pool!" }
        if (size < pool.size) {
            pool[size] = instance
            size++
            return true
        }
        // The pool is full and the instance is not kept.
        return false
    }

    private fun isInPool(instance: Any): Boolean {
        for (i in 0 until size) {
            if (pool[i] === instance) {
                return true
            }
        }
        return false
    }

    /**
     * Add element to the pool without checking for duplication.
     *
     * @param instance the element to add.
     */
    fun addUnchecked(instance: Any?) {
        // When full, the instance is silently dropped.
        if (size < pool.size) {
            pool[size] = instance
            size++
        }
    }

    companion object {
        private const val DEFAULT_SIZE = 256
    }
}
