// Stand-in for the HalfShimmer of the app's own shimmer fork (not in the served shimmer 1.4.0):
// a Shimmer with the same sweep.
package com.romainpiel.shimmer;

public class HalfShimmer extends Shimmer {
}
