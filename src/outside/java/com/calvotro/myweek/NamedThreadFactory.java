package com.calvotro.myweek;

import java.util.concurrent.ThreadFactory;

/**
 * Creates NamedThread instances from the prefix and priority held in its public fields when each
 * thread is made.
 */
public final class NamedThreadFactory implements ThreadFactory {
  public String namePrefix;
  public int priority;

  @Override
  public final Thread newThread(Runnable runnable) {
    return new NamedThread(runnable, this.namePrefix, this.priority);
  }
}
