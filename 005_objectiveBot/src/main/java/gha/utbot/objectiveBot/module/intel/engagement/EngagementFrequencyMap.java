package gha.utbot.objectiveBot.module.intel.engagement;

import java.util.Collection;
import java.util.HashMap;

public class EngagementFrequencyMap {
	/**
	 * Ties keep the earlier candidate, so with ascending lists the smaller value wins. The
	 * haystack must not be empty.
	 */
	protected static double getNearest(double needle, Collection<Double> haystack) {
		double nearest = haystack.iterator().next();
		for (double candidate : haystack) {
			boolean isCloser = Math.abs(candidate - needle) < Math.abs(nearest - needle);
			if (isCloser) {
				nearest = candidate;
			}
		}
		return nearest;
	}

	protected static long INITIAL_ENGAGEMENT_FREQUENCY = 10;

	public EngagementFrequencyMap() {
		/*
		 * We do not represent all possible engagements. Instead, we use a fixed set
		 * of reference engagements, and translate both lookups and reports to the
		 * nearest reference engagement.
		 */
		for (Engagement engagement : Engagement.getReferenceEngagements()) {
			// Every reference engagement starts with a frequency of one.
			frequencyMap.put(engagement, 1L);
		}
	}
	
	public void reportEngagement(Engagement engagement) {
		Engagement referenceEngagement = getNearestReferenceEngagement(engagement);
		frequencyMap.put(referenceEngagement, frequencyMap.get(referenceEngagement) + 1);
	}
	
	public long getFrequency(Engagement engagement) {
		// The result is never null. The nearest reference engagement is built from the same
		// reference values, so it equals a key exactly. The lowest value is 1.
		return frequencyMap.get((getNearestReferenceEngagement(engagement)));
	}
	
	protected Engagement getNearestReferenceEngagement(Engagement engagement) {
		double nearestReferenceDistance = getNearest(engagement.getDistance(), Engagement.getReferenceDistances());
		double nearestReferenceElevation = getNearest(engagement.getElevation(), Engagement.getReferenceElevations());
		return new Engagement(nearestReferenceDistance, nearestReferenceElevation);
	}

	HashMap<Engagement, Long> frequencyMap = new HashMap<Engagement, Long>();
}
