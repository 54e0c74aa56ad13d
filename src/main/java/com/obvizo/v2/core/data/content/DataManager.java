package com.obvizo.v2.core.data.content;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.LruCache;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.CryptoHelper;
import com.obvizo.v2.core.common.utils.DiskCache;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.ModuleType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The app's data: loads the settings at start, fetches the sections' items and single items from
 * the backend (GBNetworkManager, on background threads, answering on the main thread), keeps the
 * items seen, loads images and fonts, and keeps the favourites.
 *
 * Backend: a section's feed is its "url" (or its subsection's), answering
 * {"items": [...], "nextPage": url|null}; items come from /apiv3/getItemById/{section}/{id},
 * /apiv3/getItemByUrl/{section}/{url} and users from /apiv3/getUser/{id}.
 */
public class DataManager {

	private static final String TAG = "DataManager";
	private static DataManager sInstance;

	private final ExecutorService mExecutor = Executors.newFixedThreadPool(4, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, TAG);
			thread.setDaemon(true);
			return thread;
		}
	});
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final ObjectMapper mMapper = new ObjectMapper();
	/** Items seen, by getTypeStringOfItemFromCache(section) + id. */
	private final Map<String, GBItem> mItemsCache = new HashMap<>();
	/** First page of each section/subsection. */
	private final Map<String, IDataManager.ItemsContainer> mPagesCache = new HashMap<>();
	/** Bitmaps by url, up to an eighth of the heap (sized in KB). */
	private final LruCache<String, Bitmap> mBitmapCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount() / 1024;
		}
	};
	private final Map<String, Typeface> mTypefaces = new HashMap<>();
	private DiskCache mFavoritesCache;

	public static synchronized DataManager instance() {
		if (sInstance == null) {
			sInstance = new DataManager();
		}
		return sInstance;
	}

	// ---- Start ----

	/**
	 * Loads the settings and downloads the images and fonts they name (http urls) into the files
	 * dir, reporting progress; onInitDone(false) when the settings can't be read.
	 */
	public void init(final IDataManager.InitListener listener) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				boolean success;
				try (InputStream in = GBApplication.getAppContext().getAssets().open(Settings.SETTINGS_ASSET)) {
					Settings.load(in);
					List<String> resources = new ArrayList<>();
					collectResourceUrls(Settings.root(), resources);
					for (int i = 0; i < resources.size(); i++) {
						downloadSettingsResource(resources.get(i));
						listener.onInitProgress((i + 1) * 100 / (resources.size() + 1));
					}
					listener.onInitProgress(100);
					success = true;
				} catch (Exception e) {
					GBLog.e(TAG, "Settings not loaded", e);
					success = false;
				}
				final boolean done = success;
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onInitDone(done);
					}
				});
			}
		});
	}

	/** The http urls of the settings' images and fonts. */
	private static void collectResourceUrls(JsonNode node, List<String> urls) {
		Iterator<Entry<String, JsonNode>> fields = node.fields();
		while (fields.hasNext()) {
			Entry<String, JsonNode> field = fields.next();
			String key = field.getKey().toLowerCase();
			if (field.getValue().isTextual() && (key.endsWith("imageurl") || key.equals("url") && node.has("size"))
					&& field.getValue().asText().startsWith("http") && !urls.contains(field.getValue().asText())) {
				urls.add(field.getValue().asText());
			}
		}
		for (JsonNode child : node) {
			if (child.isContainerNode()) {
				collectResourceUrls(child, urls);
			}
		}
	}

	private void downloadSettingsResource(String url) {
		File file = getSettingsResourceFile(url);
		if (file.exists()) {
			return;
		}
		try {
			HttpResult result = GBNetworkManager.instance().get(url, null);
			if (result.is2XX()) {
				saveStream(result.getDownloadStream(), file);
			}
		} catch (IOException e) {
			// A partial file would pass the exists-check of later starts.
			file.delete();
			GBLog.w(TAG, "Not downloaded: " + url);
		}
	}

	private static File getSettingsResourceFile(String url) {
		File dir = new File(GBApplication.getAppContext().getFilesDir(), "settings");
		dir.mkdirs();
		return new File(dir, CryptoHelper.md5(url));
	}

	private static void saveStream(InputStream in, File file) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		}
	}

	/** The settings' version (its "timestamp"). */
	public long getSettingsTimestamp() {
		return Settings.getTimestamp();
	}

	// ---- Items ----

	/** The first page of the section (or of its subsection). With useCache, a page seen before. */
	public void getItems(IDataManager.ItemsListener listener, String sectionId, int subsectionIndex, boolean useCache) {
		String cacheKey = sectionId + "/" + subsectionIndex;
		IDataManager.ItemsContainer cached;
		synchronized (mPagesCache) {
			cached = useCache ? mPagesCache.get(cacheKey) : null;
		}
		if (cached != null) {
			listener.itemsRetrieved(cached);
			return;
		}
		fetchItems(listener, getSectionFeedUrl(sectionId, subsectionIndex), sectionId, cacheKey);
	}

	/**
	 * The page at nextPage (a url from the previous page), sorted by sortingName if given. The
	 * five flags of the former API are not read.
	 */
	public void getItems(IDataManager.ItemsListener listener, String nextPage, String sectionId, int subsectionIndex, String sortingName,
			boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5) {
		String url = getItemsAbsoluteUrl(nextPage);
		if (Utils.isStringValid(sortingName)) {
			url += (url.contains("?") ? "&" : "?") + "sort=" + sortingName;
		}
		fetchItems(listener, url, sectionId, null);
	}

	/** The feed url of the section, or of its subsection when it has subsections. */
	public String getSectionFeedUrl(String sectionId, int subsectionIndex) {
		JsonNode subsections = Settings.section(sectionId).path("subsections");
		String url = subsections.size() > subsectionIndex && subsectionIndex >= 0
				? Settings.getString(subsections.get(subsectionIndex), "url", null)
				: null;
		return getItemsAbsoluteUrl(url != null ? url : Settings.getString(Settings.section(sectionId), "url", null));
	}

	private void fetchItems(final IDataManager.ItemsListener listener, final String url, final String sectionId, final String cacheKey) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final IDataManager.ItemsContainer container = downloadItems(url, sectionId);
				if (container != null && cacheKey != null) {
					synchronized (mPagesCache) {
						mPagesCache.put(cacheKey, container);
					}
				}
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (container != null) {
							listener.itemsRetrieved(container);
						} else {
							listener.itemsNotRetrieved();
						}
					}
				});
			}
		});
	}

	/** A page of the feed parsed into the section's item class; null on any failure. */
	public IDataManager.ItemsContainer downloadItems(String url, String sectionId) {
		try {
			JsonNode page = getJson(url);
			if (page == null) {
				return null;
			}
			IDataManager.ItemsContainer container = new IDataManager.ItemsContainer();
			container.nextPage = Settings.getString(page, "nextPage", null);
			ModuleType type = Settings.getGbsettingsSectionsType(sectionId);
			for (JsonNode node : page.path("items")) {
				GBItem item = GBItem.fromJson(node, type);
				item.setSectionId(sectionId);
				putInCache(item);
				container.items.add(item);
			}
			return container;
		} catch (Exception e) {
			GBLog.e(TAG, "Items not read from " + url, e);
			return null;
		}
	}

	/** The JSON answer of a GET, null unless 2xx. */
	private JsonNode getJson(String url) throws IOException {
		if (url == null) {
			return null;
		}
		HttpResult result = GBNetworkManager.instance().get(url, null);
		return result.is2XX() ? mMapper.readTree(result.getDownloadStream()) : null;
	}

	public void getItemById(IDataManager.OneItemListener listener, String sectionId, String itemId, GBLinkContextBundle bundle) {
		fetchItem(listener, getItemsAbsoluteUrl("/apiv3/getItemById/" + sectionId + "/" + itemId), sectionId, bundle);
	}

	/** The item at the url (…/apiv3/getItemByUrl/{sectionId}/{link}), of its section's class. */
	public void getItemByUrl(IDataManager.OneItemListener listener, String url, GBLinkContextBundle bundle) {
		String section = null;
		int index = url.indexOf("/getItemByUrl/");
		if (index >= 0) {
			String rest = url.substring(index + "/getItemByUrl/".length());
			section = rest.contains("/") ? rest.substring(0, rest.indexOf('/')) : rest;
		}
		fetchItem(listener, url, section, bundle);
	}

	public void getUser(String userId, IDataManager.OneItemListener listener, GBLinkContextBundle bundle) {
		fetchItem(listener, getItemsAbsoluteUrl("/apiv3/getUser/" + userId), Settings.getSectionIdForModule(ModuleType.USERLIST), bundle);
	}

	private void fetchItem(final IDataManager.OneItemListener listener, final String url, final String sectionId, final GBLinkContextBundle bundle) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				GBItem item = null;
				try {
					JsonNode node = getJson(url);
					if (node != null && node.has("id")) {
						String itemSection = Settings.getString(node, "sectionId", sectionId);
						ModuleType type = url.contains("/getUser/") ? ModuleType.USERLIST : Settings.getGbsettingsSectionsType(itemSection);
						item = GBItem.fromJson(node, type);
						item.setSectionId(itemSection);
						putInCache(item);
					}
				} catch (Exception e) {
					GBLog.e(TAG, "Item not read from " + url, e);
				}
				final GBItem found = item;
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (found != null) {
							listener.itemRetrieved(bundle, found);
						} else {
							listener.itemNotRetrieved(bundle);
						}
					}
				});
			}
		});
	}

	/** The cache key prefix of a section's items: its module type. */
	public static String getTypeStringOfItemFromCache(String sectionId) {
		return Settings.getGbsettingsSectionsType(sectionId).name() + "_";
	}

	private void putInCache(GBItem item) {
		String key = item instanceof GBUser ? ModuleType.USERLIST.name() + "_" + item.getId()
				: getTypeStringOfItemFromCache(item.getSectionId()) + item.getId();
		synchronized (mItemsCache) {
			mItemsCache.put(key, item);
		}
	}

	public GBItem getItemByIdInCache(String key) {
		synchronized (mItemsCache) {
			return mItemsCache.get(key);
		}
	}

	// ---- Favourites ----

	@SuppressWarnings("unchecked")
	private synchronized LinkedHashMap<String, GBItem> getFavorites() {
		if (mFavoritesCache == null) {
			mFavoritesCache = new DiskCache(GBApplication.getSandboxDirPrefix() + "favorites");
		}
		Object favorites = mFavoritesCache.getObject("favorites");
		return favorites instanceof LinkedHashMap ? (LinkedHashMap<String, GBItem>) favorites : new LinkedHashMap<String, GBItem>();
	}

	public boolean isFavorite(GBItem item) {
		return item != null && getFavorites().containsKey(item.getClass().getSimpleName() + item.getId());
	}

	/** Keeps the item in the favourites (on disk), after those saved before. */
	public synchronized void addFavorite(GBItem item) {
		LinkedHashMap<String, GBItem> favorites = getFavorites();
		favorites.put(item.getClass().getSimpleName() + item.getId(), item);
		mFavoritesCache.saveObject(favorites, "favorites");
	}

	public synchronized void removeFavorite(GBItem item) {
		LinkedHashMap<String, GBItem> favorites = getFavorites();
		favorites.remove(item.getClass().getSimpleName() + item.getId());
		mFavoritesCache.saveObject(favorites, "favorites");
	}

	/** The favourites, in the order they were saved. */
	public List<GBItem> getFavoriteItems() {
		return new ArrayList<GBItem>(getFavorites().values());
	}

	// ---- Settings resources ----

	/** A url of the settings or of an item, made absolute against the app's base url. */
	public String getItemsAbsoluteUrl(String url) {
		if (url == null || url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:")) {
			return url;
		}
		return GBLinksManager.getAppBaseURL() + (url.startsWith("/") ? "" : "/") + url;
	}

	/**
	 * A settings image: an http url downloaded by init (files dir), else a path in the assets.
	 * Null when there is none.
	 */
	public Bitmap getSettingsBitmap(String url) {
		if (!Utils.isStringValid(url)) {
			return null;
		}
		Bitmap bitmap = mBitmapCache.get(url);
		if (bitmap == null) {
			bitmap = decodeLocal(url);
			if (bitmap != null) {
				mBitmapCache.put(url, bitmap);
			}
		}
		return bitmap;
	}

	public Drawable getSettingsDrawable(String url) {
		Bitmap bitmap = getSettingsBitmap(url);
		return bitmap == null ? null : new BitmapDrawable(GBApplication.getAppResources(), bitmap);
	}

	/** The settings image scaled to width x height px (its own size where one is <= 0). */
	public Drawable getSettingsDrawable(String url, int width, int height) {
		Bitmap bitmap = getSettingsBitmap(url);
		if (bitmap == null) {
			return null;
		}
		if (width > 0 && height > 0) {
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		}
		return new BitmapDrawable(GBApplication.getAppResources(), bitmap);
	}

	/** An image from the settings' files, the assets or the file system; null if absent. */
	private static Bitmap decodeLocal(String url) {
		try {
			if (url.startsWith("http")) {
				File file = getSettingsResourceFile(url);
				return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
			}
			if (url.startsWith("file://") && !url.startsWith("file:///android_asset/")) {
				return BitmapFactory.decodeFile(url.substring("file://".length()));
			}
			if (url.startsWith("/")) {
				return BitmapFactory.decodeFile(url);
			}
			try (InputStream in = GBApplication.getAppContext().getAssets().open(url.replace("file:///android_asset/", ""))) {
				return BitmapFactory.decodeStream(in);
			}
		} catch (IOException e) {
			return null;
		}
	}

	/** The font at url (downloaded by init, or in the assets); the default font without one. */
	public Typeface getTypeface(String url) {
		if (!Utils.isStringValid(url)) {
			return Typeface.DEFAULT;
		}
		synchronized (mTypefaces) {
			Typeface typeface = mTypefaces.get(url);
			if (typeface == null) {
				try {
					if (url.startsWith("http")) {
						File file = getSettingsResourceFile(url);
						typeface = file.exists() ? Typeface.createFromFile(file) : Typeface.DEFAULT;
					} else {
						typeface = Typeface.createFromAsset(GBApplication.getAppContext().getAssets(), url);
					}
				} catch (RuntimeException e) {
					GBLog.w(TAG, "Font not found: " + url);
					typeface = Typeface.DEFAULT;
				}
				mTypefaces.put(url, typeface);
			}
			return typeface;
		}
	}

	/** A background: the settings image at url, else the colour, else the app's background colour. */
	public static Drawable getDefaultDrawable(String url, int color) {
		Drawable drawable = instance().getSettingsDrawable(url);
		if (drawable != null) {
			return drawable;
		}
		return new ColorDrawable(color != -1 ? color : Settings.color(Settings.root(), "backgroundcolor", Color.WHITE));
	}

	public Bitmap getBitmapFromResources(int resId) {
		Resources resources = GBApplication.getAppResources();
		Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
		if (bitmap == null) {
			Drawable drawable = resources.getDrawable(resId, null);
			int w = Math.max(1, drawable.getIntrinsicWidth()), h = Math.max(1, drawable.getIntrinsicHeight());
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, w, h);
			drawable.draw(canvas);
		}
		return bitmap;
	}

	public static VectorDrawableCompat getVectorDrawableFromResource(int resId) {
		return VectorDrawableCompat.create(GBApplication.getAppResources(), resId, null);
	}

	/** A raw resource (html templates) as text. */
	public String getStringFromResources(int rawId) {
		try (InputStream in = GBApplication.getAppResources().openRawResource(rawId)) {
			return Utils.getTextFromStream(in);
		} catch (IOException e) {
			GBLog.e(TAG, e.getMessage(), e);
			return "";
		}
	}

	/** The html of a section (its "html" in the settings), or null. */
	public String getHTML(String sectionId) {
		return Settings.getString(Settings.section(sectionId), "html", null);
	}

	// ---- Images of items ----

	public interface OnLoadItemImageListener {
		void onImageLoadedSuccess();

		void onImageLoadedFailed();
	}

	public void loadItemImage(String url, ImageView imageView, Bitmap placeholder) {
		loadItemImage(url, imageView, placeholder, false, false, false, false, null);
	}

	public void loadItemImage(String url, ImageView imageView, Bitmap placeholder, boolean forceDownload, boolean fadeIn, boolean blur) {
		loadItemImage(url, imageView, placeholder, forceDownload, fadeIn, blur, false, null);
	}

	/**
	 * Shows the placeholder, then the image at url (http, file path or asset) loaded on a
	 * background thread, unless the view was given another url meanwhile. forceDownload skips
	 * the memory cache, fadeIn fades the image in, blur blurs it; the last flag is not read.
	 */
	public void loadItemImage(final String url, final ImageView imageView, Bitmap placeholder, final boolean forceDownload,
			final boolean fadeIn, final boolean blur, boolean unused, final OnLoadItemImageListener listener) {
		if (imageView == null) {
			return;
		}
		imageView.setTag(com.obvizo.v2.R.id.image_url_tag, url);
		if (placeholder != null) {
			imageView.setImageBitmap(placeholder);
		}
		if (!Utils.isStringValid(url)) {
			if (listener != null) {
				listener.onImageLoadedFailed();
			}
			return;
		}
		final String key = url + (blur ? "#blur" : "");
		Bitmap cached = forceDownload ? null : mBitmapCache.get(key);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			if (listener != null) {
				listener.onImageLoadedSuccess();
			}
			return;
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = downloadBitmap(url);
				if (bitmap != null && blur) {
					bitmap = blurBitmap(bitmap);
				}
				if (bitmap != null) {
					mBitmapCache.put(key, bitmap);
				}
				final Bitmap loaded = bitmap;
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!url.equals(imageView.getTag(com.obvizo.v2.R.id.image_url_tag))) {
							return;
						}
						if (loaded != null) {
							imageView.setImageBitmap(loaded);
							if (fadeIn) {
								imageView.setAlpha(0f);
								imageView.animate().alpha(1f).setDuration(200).start();
							}
						}
						if (listener != null) {
							if (loaded != null) {
								listener.onImageLoadedSuccess();
							} else {
								listener.onImageLoadedFailed();
							}
						}
					}
				});
			}
		});
	}

	/** The image at url: downloaded, or read from the files or the assets. */
	private Bitmap downloadBitmap(String url) {
		String absolute = getItemsAbsoluteUrl(url);
		if (absolute.startsWith("http")) {
			try {
				HttpResult result = GBNetworkManager.instance().get(absolute, null);
				return result.is2XX() ? BitmapFactory.decodeStream(result.getDownloadStream()) : null;
			} catch (IOException e) {
				GBLog.w(TAG, "Image not loaded: " + url);
				return null;
			}
		}
		return decodeLocal(absolute);
	}

	/** A cheap blur: down to an eighth, then back up with filtering. */
	private static Bitmap blurBitmap(Bitmap bitmap) {
		int w = Math.max(1, bitmap.getWidth() / 8), h = Math.max(1, bitmap.getHeight() / 8);
		Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
		return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
	}

	/**
	 * Downloads the image at url into the cache dir, then calls imageRetrieved(id, path) on the
	 * main thread (not on failure). Width and height are not used (-1: the original size).
	 */
	public void getItemPhoto(final String id, final String url, final IDataManager.ImageListener listener, int width, int height) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpResult result = GBNetworkManager.instance().get(getItemsAbsoluteUrl(url), null);
					if (!result.is2XX()) {
						return;
					}
					final File file = new File(GBApplication.getAppContext().getCacheDir(), CryptoHelper.md5(url));
					saveStream(result.getDownloadStream(), file);
					mMainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.imageRetrieved(id, file.getPath());
						}
					});
				} catch (IOException e) {
					GBLog.w(TAG, "Photo not loaded: " + url);
				}
			}
		});
	}
}
