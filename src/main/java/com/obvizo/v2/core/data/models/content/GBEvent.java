package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;

import java.util.Date;

/**
 * An event: the item plus its "startDate" and "endDate".
 */
public class GBEvent extends GBItem {

	private static final long serialVersionUID = 1L;

	protected String startDate;
	protected String endDate;

	public GBEvent(JsonNode node) {
		super(node);
		// Falls back to the item's date, so super(node) must run first. A missing end equals the
		// start.
		startDate = Settings.getString(node, "startDate", date);
		endDate = Settings.getString(node, "endDate", startDate);
	}

	public Date getStartDate() {
		// Parsed on every call; null when no formatter matches.
		return Utils.parseDate(startDate, CommonConstants.FORMATERS);
	}

	public Date getEndDate() {
		return Utils.parseDate(endDate, CommonConstants.FORMATERS);
	}

	/** The event's dates as one text: "start" or "start - end". */
	public String getWhenString() {
		Date start = getStartDate(), end = getEndDate();
		if (start == null) {
			return "";
		}
		String when = Utils.getFormattedDate("dd/MM/yyyy", start);
		String until = end == null ? when : Utils.getFormattedDate("dd/MM/yyyy", end);
		// Start and end on the same day give a single date.
		return until.equals(when) ? when : when + " - " + until;
	}

	/** True once the event is over: its end (else its start) is before now. */
	public boolean isPast(Date now) {
		// Null dates count as not past.
		Date end = getEndDate() != null ? getEndDate() : getStartDate();
		return end != null && end.before(now);
	}

	/** True for an event of whole days: it starts at midnight and ends at midnight or 23:59. */
	public boolean isAllDay() {
		Date start = getStartDate(), end = getEndDate();
		// A missing end counts as midnight, so only the start decides.
		String to = end == null ? "00:00" : Utils.getFormattedDate("HH:mm", end);
		return start != null && "00:00".equals(Utils.getFormattedDate("HH:mm", start)) && ("00:00".equals(to) || "23:59".equals(to));
	}
}
