/*
 * Declares getters for a creation date, keywords, a content rating limit, a retry count and two
 * flags.
 */
package ads.mediation;

import java.util.Date;
import java.util.Set;

public interface AdMetadata {
   Date getCreationDate();

   Set getKeywords();

   int getMaxAdContentRating();

   int getRetryCount();

   boolean isDesignedForFamilies();

   boolean isTestMode();
}
