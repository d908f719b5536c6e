// Stand-in for the Flurry SDK's AppCircle (app recommendations): it recommends nothing.
package com.flurry.android;

public class AppCircle {
}
