package com.obvizo.v2.core.data.models.loyalty;

import org.json.JSONObject;

/**
 * A gift of the user's loyalty rewards. redeemedOn is empty while the gift is not redeemed; else
 * it is the redeem date as "yyyy-MM-dd HH:mm:ss", so it sorts lexically.
 */
public class GBGiftDetail extends GBBaseModel
{
	private int    id;
	private String title;
	private String description;
	private String imageUrl;
	private String validUntil;
	private String redeemedOn;

	public static GBGiftDetail fromJson(JSONObject json)
	{
		GBGiftDetail gift = new GBGiftDetail();
		// -1 stands for a gift without an id.
		gift.id = json.optInt("id", -1);
		gift.title = json.optString("title", "");
		gift.description = json.optString("description", "");
		gift.imageUrl = json.optString("imageUrl", "");
		gift.validUntil = json.optString("validUntil", "");
		// isNull is true for an absent key as well as for JSON null, so both leave redeemedOn
		// null.
		gift.redeemedOn = json.isNull("redeemedOn") ? null : json.optString("redeemedOn", null);
		return gift;
	}

	public int getId()
	{
		return id;
	}

	public String getTitle()
	{
		return title;
	}

	public String getDescription()
	{
		return description;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public String getValidUntil()
	{
		return validUntil;
	}

	public String getRedeemedOn()
	{
		return redeemedOn;
	}

	public boolean isRedeemed()
	{
		// Both null and "" count as not redeemed.
		return redeemedOn != null && !redeemedOn.isEmpty();
	}
}
