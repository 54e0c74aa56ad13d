package com.obvizo.v2.core.data.links;

import android.content.Context;

/**
 * Where a link comes from (the context, the section it was clicked in, or another app) and, once
 * translated, its scheme.
 */
public class GBLinkContextBundle {

	private final Context context;
	private final String originalLink;
	private final String sectionId;
	private final boolean fromSection;
	private GBLinkScheme gbLinkScheme;

	private GBLinkContextBundle(Builder builder) {
		context = builder.context;
		originalLink = builder.link;
		sectionId = builder.sectionId;
		fromSection = builder.fromSection;
	}

	/** A link clicked in a section. */
	public static GBLinkContextBundle createSectionContext(Context context, String link, String sectionId) {
		// A section link is marked as not from another app; the section id may be null.
		return new Builder(context, link).setSectionId(sectionId).setFromSection(true).build();
	}

	/** A link clicked in a section's web view. */
	public static GBLinkContextBundle createWebviewContext(Context context, String link, String sectionId) {
		// Web view links are routed exactly like section links.
		return createSectionContext(context, link, sectionId);
	}

	public Context getContext() {
		return context;
	}

	public String getSectionId() {
		return sectionId;
	}

	public String getOriginalLink() {
		return originalLink;
	}

	/** A link that did not come from a section came from another app (deep link, push). */
	public boolean isFromOtherApp() {
		return !fromSection;
	}

	public GBLinkScheme getGbLinkScheme() {
		return gbLinkScheme;
	}

	/**
	 * Not final: stays null until the link has been translated into its scheme.
	 */
	public void setGbLinkScheme(GBLinkScheme gbLinkScheme) {
		this.gbLinkScheme = gbLinkScheme;
	}

	public static class Builder {
		private final Context context;
		private final String link;
		private String sectionId;
		private boolean fromSection;

		public Builder(Context context, String link) {
			this.context = context;
			this.link = link;
		}

		public Builder setSectionId(String sectionId) {
			this.sectionId = sectionId;
			return this;
		}

		public Builder setFromSection(boolean fromSection) {
			this.fromSection = fromSection;
			return this;
		}

		public GBLinkContextBundle build() {
			return new GBLinkContextBundle(this);
		}
	}
}
