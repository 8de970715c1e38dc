package com.calvotro.myweek;

import android.app.job.JobParameters;
import android.net.Network;

public abstract class JobParametersUtil {
  /**
   * Returns the network that the platform assigned to the given job's parameters.
   */
  public static Network getNetwork(JobParameters jobParameters) {
    return jobParameters.getNetwork();
  }
}
