// Stand-in for the old AdMob SDK's AdRequest, which no registry serves: ads are not rebuilt here.
package com.google.ads;

public class AdRequest {}
