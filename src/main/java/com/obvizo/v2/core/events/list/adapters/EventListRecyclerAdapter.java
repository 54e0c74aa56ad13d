/*
 * Builds the agenda rows for a recycler. Incoming data is filtered to GBEvent objects that are not
 * yet over and kept sorted by start. The list is then rebuilt into a flat list of indicators, with
 * one date header before each day's events. Folded days are kept as yyyy-MM-dd strings; they keep
 * their header but lose their event rows. Every rebuild hands the full row list to the base
 * adapter. All row types share one lazily built set of UI parameters for the section, and the
 * template given at construction picks card or classic event rows.
 */
package com.obvizo.v2.core.events.list.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.events.list.views.EventListCardCell;
import com.obvizo.v2.core.events.list.views.EventListCardCell.EventsListCellUIParameters;
import com.obvizo.v2.core.events.list.views.EventListClassicCell;
import com.obvizo.v2.core.events.list.views.EventListExpandableDateCell;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The event agenda: the events that are not over, by start, each day under an expandable date
 * header (an event going on since an earlier day is listed under today). A tap on a header folds
 * or unfolds its day. The rows are Card cells (EVENT_LIST_CARD) or Classic cells.
 */
public class EventListRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

	/**
	 * The pattern puts the year first and pads every field with zeros, so comparing two keys as
	 * strings matches their date order, which rebuild relies on.
	 */
	private static final String DAY = "yyyy-MM-dd";

	/**
	 * This is fixed at construction, so switching between card and classic rows takes a new
	 * adapter.
	 */
	private final boolean mCards;
	private final List<GBEvent> mEvents = new ArrayList<GBEvent>();
	/**
	 * Nothing clears this set, so a folded day stays folded across refreshes and data reloads.
	 */
	private final Set<String> mFolded = new HashSet<String>();
	private EventsListCellUIParameters mParameters;

	public EventListRecyclerAdapter(Context context, String sectionId, SettingsConstants.TemplateType template) {
		super(context, sectionId);
		mCards = template == SettingsConstants.TemplateType.EVENT_LIST_CARD;
	}

	@Override
	public void addListData(List<Object> data, boolean refresh) {
		// Without refresh, the new events are appended to the ones already kept and the whole list
		// is sorted again. The same event passed twice is kept twice.
		if (refresh) {
			mEvents.clear();
		}
		Date now = new Date();
		for (Object item : data) {
			// Non-events and events already over at this moment are dropped. Past-ness is checked
			// only when an event arrives, so a kept event stays until a refreshing call.
			if (item instanceof GBEvent && !((GBEvent) item).isPast(now)) {
				mEvents.add((GBEvent) item);
			}
		}
		Collections.sort(mEvents, new Comparator<GBEvent>() {
			@Override
			public int compare(GBEvent a, GBEvent b) {
				// An event without a start date counts as Long.MAX_VALUE and sorts last. For
				// example, starts of 10:00, none and 09:00 end up as 09:00, 10:00, none.
				// Long.compare avoids the overflow that subtracting the two values could cause.
				return Long.compare(a.getStartDate() == null ? Long.MAX_VALUE : a.getStartDate().getTime(),
						b.getStartDate() == null ? Long.MAX_VALUE : b.getStartDate().getTime());
			}
		});
		rebuild();
	}

	/** The events of the agenda, in its order. */
	public List<GBEvent> getEvents() {
		return mEvents;
	}

	/** Folds the day's events under their header, or unfolds them. */
	public void toggleDay(String day) {
		if (!mFolded.remove(day)) {
			mFolded.add(day);
		}
		rebuild();
	}

	private void rebuild() {
		// today is formatted once per rebuild, so every row is compared against the same day.
		String today = Utils.getFormattedDate(DAY, new Date());
		List<GBRecyclerViewIndicator> rows = new ArrayList<GBRecyclerViewIndicator>();
		String day = null;
		for (GBEvent event : mEvents) {
			String eventDay = Utils.getFormattedDate(DAY, event.getStartDate());
			// An event that started on an earlier day and is still running gets today's key and
			// joins today's header.
			if (eventDay.compareTo(today) < 0) {
				eventDay = today;
			}
			// Because events are sorted by start, equal keys are adjacent, so each day gets
			// exactly one header. Ongoing events from earlier days come before today's own events
			// and share the same header.
			boolean firstOfDay = !eventDay.equals(day);
			if (firstOfDay) {
				day = eventDay;
				rows.add(new DateIndicator(day));
			}
			// A folded day keeps its header row but adds no event rows.
			if (!mFolded.contains(day)) {
				// Each card is told whether it is the first of its day, so only that card shows
				// the date block.
				rows.add(mCards ? new CardIndicator(event, firstOfDay) : new ClassicIndicator(event));
			}
		}
		// Each rebuild, including one after a fold toggle, passes the complete row list instead of
		// changes.
		addGBListIndicators(rows, true);
	}

	/**
	 * The parameters are built from the section's settings on first use and reused by every row
	 * afterwards.
	 */
	private EventsListCellUIParameters parameters() {
		if (mParameters == null) {
			mParameters = new EventsListCellUIParameters().generateParameters(mSectionId);
		}
		return mParameters;
	}

	/**
	 * Each cell gets match-parent width and wrap-content height before it is returned to the
	 * recycler.
	 */
	private static <V extends View> V fullWidth(V cell) {
		cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return cell;
	}

	/** The rows share the adapter's parameters. */
	private abstract class EventIndicator<V extends View, D> extends GBRecyclerViewIndicator<V, D, EventsListCellUIParameters> {
		EventIndicator(D data) {
			super(data);
		}

		@Override
		public EventsListCellUIParameters getUIParameters(String sectionId) {
			return parameters();
		}
	}

	/** A day's header; its data is the day (yyyy-MM-dd). Selected while the day is unfolded. */
	private class DateIndicator extends EventIndicator<EventListExpandableDateCell, String> {
		DateIndicator(String day) {
			super(day);
		}

		@Override
		public EventListExpandableDateCell getViewCell(Context context, ViewGroup parent) {
			return fullWidth(new EventListExpandableDateCell(context));
		}

		@Override
		public void initCell(GBRecyclerViewHolder<EventListExpandableDateCell> holder, EventsListCellUIParameters p) {
			holder.getView().initUI(p.mTitleFont.getTypeFace(), p.mSubtitleFont.getColor(), p.mDateColor, p.mSubtitleFont.getTypeFace(),
					p.mTitleFont.getColor(), p.mDateColor, p.mCellBackgroundColor, p.mDateBackgroundColor, p.mBorderColor, p.mDividerType, p.mDividerColor);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<EventListExpandableDateCell> holder, GBBaseRecyclerAdapter adapter, EventsListCellUIParameters p, int adapterPosition, int colPos) {
			// The open or folded state is read from mFolded each time the header is bound, so a
			// toggle shows once rebuild has rebound the rows.
			holder.getView().refresh(getObjectData(), !mFolded.contains(getObjectData()));
		}
	}

	private class CardIndicator extends EventIndicator<EventListCardCell, GBEvent> {
		/**
		 * This is fixed when rebuild creates the row, from that rebuild's day grouping.
		 */
		private final boolean mFirstOfDay;

		CardIndicator(GBEvent event, boolean firstOfDay) {
			super(event);
			mFirstOfDay = firstOfDay;
		}

		@Override
		public EventListCardCell getViewCell(Context context, ViewGroup parent) {
			return fullWidth(new EventListCardCell(context));
		}

		@Override
		public void initCell(GBRecyclerViewHolder<EventListCardCell> holder, EventsListCellUIParameters p) {
			holder.getView().initUI(p);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<EventListCardCell> holder, GBBaseRecyclerAdapter adapter, EventsListCellUIParameters p, int adapterPosition, int colPos) {
			EventListCardCell cell = holder.getView();
			GBEvent event = getObjectData();
			// One timestamp per bind, used for the ongoing check below.
			Date now = new Date();
			cell.getTitleV().setText(event.getTitle());
			cell.getSubtitleV().setText(event.formatSubtitle(mSectionId));
			cell.getInfosV().setText(event.getWhenString());
			cell.toggleDateContainer(mFirstOfDay);
			View day = cell.getDateContainer().findViewById(com.obvizo.v2.R.id.event_date_day);
			View month = cell.getDateContainer().findViewById(com.obvizo.v2.R.id.event_date_month);
			View bullet = cell.getDateContainer().findViewById(com.obvizo.v2.R.id.event_date_today_bullet);
			// All-day events show an icon instead of a day and month, and the day and month views
			// are made visible only in the timed branch.
			if (event.isAllDay()) {
				cell.showAllDayIcon();
			} else {
				cell.hideAllDayIcon();
				day.setVisibility(View.VISIBLE);
				month.setVisibility(View.VISIBLE);
				((android.widget.TextView) day).setText(Utils.getFormattedDate("dd", event.getStartDate()));
				((android.widget.TextView) month).setText(Utils.getFormattedDate("MMM", event.getStartDate()).toUpperCase());
				((android.widget.TextView) day).setTextColor(p.mDateColor);
				((android.widget.TextView) month).setTextColor(p.mDateColor);
				// The "now" mention on an event going on, unless the section shows no bullet.
				boolean ongoing = event.getStartDate() != null && !event.getStartDate().after(now);
				((android.widget.TextView) bullet).setText(R.string.event_now);
				// Past events never reach the list, so a start at or before now marks a running
				// event. For example, a start one minute ago shows the bullet unless the section's
				// bullet display is NONE.
				bullet.setVisibility(ongoing && p.mBulletDisplay != SettingsConstants.BulletDisplayType.NONE ? View.VISIBLE : View.GONE);
			}
			// The image is visible only when the section shows thumbnails and the event has a
			// valid URL. The load still runs whenever thumbnails are shown, with p.mDefaultBitmap
			// passed along.
			cell.getImageV().setVisibility(p.mShowThumb && Utils.isStringValid(event.getThumbnail()) ? View.VISIBLE : View.GONE);
			if (p.mShowThumb) {
				DataManager.instance().loadItemImage(event.getThumbnail(), cell.getImageV(), p.mDefaultBitmap);
			}
		}
	}

	private class ClassicIndicator extends EventIndicator<EventListClassicCell, GBEvent> {
		ClassicIndicator(GBEvent event) {
			super(event);
		}

		@Override
		public EventListClassicCell getViewCell(Context context, ViewGroup parent) {
			return fullWidth(new EventListClassicCell(context));
		}

		@Override
		public void initCell(GBRecyclerViewHolder<EventListClassicCell> holder, EventsListCellUIParameters p) {
			holder.getView().initUI(p.mShowInfos, p.mShowSummary, p.mShowThumb,
					p.mTitleFont.getTypeFace(), p.mTitleFont.getSize(), p.mTitleFont.getColor(),
					p.mSubtitleFont.getTypeFace(), p.mSubtitleFont.getSize(), p.mSubtitleFont.getColor(),
					p.mCellBackgroundColor, p.mThumbFormat, p.mThumbPosition, p.mCesureOffset, p.mBorderColor, p.mDividerType, p.mDividerColor,
					p.mDateBackgroundColor, null, p.mDateColor, p.mInfosFont.getSize(), p.mInfosFont.getTypeFace(), p.mIsRtl);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<EventListClassicCell> holder, GBBaseRecyclerAdapter adapter, EventsListCellUIParameters p, int adapterPosition, int colPos) {
			// Classic rows leave all their filling to the cell, with the section's default bitmap.
			holder.getView().refresh(getObjectData(), p.mDefaultBitmap, true);
		}
	}
}
