// Stand-in for the Apptimize A/B-testing SDK: the listener interfaces the Xamarin wrappers implement.
package com.apptimize;

public class Apptimize {
	public interface OnExperimentRunListener {
		void onExperimentRun(String experimentName, String variantName, boolean firstRun);
	}

	public interface OnExperimentsProcessedListener {
		void onExperimentsProcessed();
	}
}
