package ads.mediation;

import advideo.AdVideoController;

/**
 * Source of an AdVideoController.
 */
public interface VideoControllerProvider {
    AdVideoController getVideoController();
}
