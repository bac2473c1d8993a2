/*
 * Adds nothing and inherits all of CampaignPopupFragment's behaviour unchanged.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.ui;

public class DefaultCampaignPopupFragment extends CampaignPopupFragment {
}
