/*
 * Keeps one preference set in two stores: the app's private SharedPreferences and a
 * MySharedPreferences file in a directory on external storage. The constructor compares stamps
 * saved under "t", or under "t2" when preferExternal is set, and copies one store over the other.
 * putString and remove stage each change in both editors, and commit writes both and refreshes the
 * cached stores. getString reads the internal copy before the external one. putString, remove and
 * getString first run syncExternal, which may itself call commit.
 */
package com.ta.utdid2.core.persistent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ta.utdid2.android.utils.StringUtils;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class PersistentConfiguration {
	private String prefName;
	private String dirName;
	private boolean keepExisting;
	private boolean externalReadable;
	private boolean externalWritable;
	private SharedPreferences internalPrefs;
	private MySharedPreferences externalPrefs;
	private SharedPreferences.Editor internalEditor;
	private MySharedPreferences.MyEditor externalEditor;
	private Context context;
	private TransactionXMLFile externalFile;
	private boolean preferExternal;

	/**
	 * A null context leaves internalPrefs null and skips the external store entirely.
	 */
	public PersistentConfiguration(Context aContext, String aDirName, String aPrefName,
			boolean aKeepExisting, boolean aPreferExternal) {
		this.prefName = "";
		this.dirName = "";
		this.keepExisting = false;
		this.externalReadable = false;
		this.externalWritable = false;
		this.internalPrefs = null;
		this.externalPrefs = null;
		this.internalEditor = null;
		this.externalEditor = null;
		this.context = null;
		this.externalFile = null;
		this.preferExternal = false;
		this.keepExisting = aKeepExisting;
		this.preferExternal = aPreferExternal;

		this.prefName = aPrefName;
		this.dirName = aDirName;
		this.context = aContext;
		long internalTimeStamp = 0L;
		long externalTimeStamp = 0L;

		if (this.context != null) {
			this.internalPrefs = this.context
					.getSharedPreferences(this.prefName, 0);

			internalTimeStamp = this.internalPrefs.getLong("t", 0L);
		}

		String stat = null;
		try {
			stat = Environment.getExternalStorageState();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// "mounted" allows reads and writes and "mounted_ro" reads only; any other state, or one
		// rejected by StringUtils.a, disables the external store.
		if (!(StringUtils.a(stat))) {
			if (stat.equals("mounted")) {
				this.externalWritable = true;
				this.externalReadable = true;
			} else if (stat.equals("mounted_ro")) {
				this.externalReadable = true;
				this.externalWritable = false;
			} else {
				this.externalWritable = false;
				this.externalReadable = false;
			}
		} else {
			this.externalWritable = false;
			this.externalReadable = false;
		}

		if (((this.externalReadable) || (this.externalWritable)) && (this.context != null)
				&& (!(StringUtils.a(this.dirName)))) {
			this.externalFile = openExternalFile(this.dirName);
			if (this.externalFile != null) {
				boolean externalLoaded = false;
				// Any exception here leaves externalTimeStamp at 0 and externalLoaded false, so no
				// syncing happens.
				try {
					this.externalPrefs = this.externalFile
							.a(this.prefName, 0);

					externalTimeStamp = this.externalPrefs.a("t",0L);
					externalLoaded = true;
				} catch (Exception ex) {
					externalTimeStamp = 0L;
				}

				// the two stores are only synced when the external one could be read
				if (externalLoaded) {
					try {
						// The store with the larger "t" overwrites the other, and a tie copies
						// internal outward; e.g. internal 200 and external 150 copy internal to
						// external. The overwritten store is fetched again afterwards.
						if (!(this.preferExternal)) {
							if (internalTimeStamp > externalTimeStamp) {
								copyInternalToExternal(this.internalPrefs,
										this.externalPrefs);
								this.externalPrefs = this.externalFile
										.a(this.prefName, 0);
							} else if (internalTimeStamp < externalTimeStamp) {
								copyExternalToInternal(this.externalPrefs,
										this.internalPrefs);
								this.internalPrefs = this.context
										.getSharedPreferences(this.prefName, 0);
							} else if (internalTimeStamp == externalTimeStamp) {
								copyInternalToExternal(this.internalPrefs,
										this.externalPrefs);
								this.externalPrefs = this.externalFile
										.a(this.prefName, 0);
							}
						} else {
							// in this mode the "t2" stamps are the ones compared below
							long internalTimeStamp2 = this.internalPrefs.getLong(
									"t2", 0L);
							internalTimeStamp = internalTimeStamp2;
							long externalTimeStamp2 = this.externalPrefs.a(
									"t2", 0L);
							externalTimeStamp = externalTimeStamp2;
							// The first matching case wins: a positive internal stamp below the
							// external one copies internal outward, and the reverse copies
							// external inward. A zero on one side copies from the positive side,
							// and equal stamps copy internal outward. E.g. internal 0 and external
							// 300 copy external inward.
							if (internalTimeStamp2 < externalTimeStamp2 && internalTimeStamp2 > 0L) {
								copyInternalToExternal(this.internalPrefs,
										this.externalPrefs);
								this.externalPrefs = this.externalFile
										.a(this.prefName, 0);
							} else if (internalTimeStamp2 > externalTimeStamp2
									&& externalTimeStamp2 > 0L) {
								copyExternalToInternal(this.externalPrefs,
										this.internalPrefs);
								this.internalPrefs = this.context
										.getSharedPreferences(this.prefName, 0);
							} else if (internalTimeStamp2 == 0L && externalTimeStamp2 > 0L) {
								copyExternalToInternal(this.externalPrefs,
										this.internalPrefs);
								this.internalPrefs = this.context
										.getSharedPreferences(this.prefName, 0);
							} else if (externalTimeStamp2 == 0L && internalTimeStamp2 > 0L) {
								copyInternalToExternal(this.internalPrefs,
										this.externalPrefs);
								this.externalPrefs = this.externalFile
										.a(this.prefName, 0);
							} else if (internalTimeStamp2 == externalTimeStamp2) {
								copyInternalToExternal(this.internalPrefs,
										this.externalPrefs);
								this.externalPrefs = this.externalFile
										.a(this.prefName, 0);
							}
						}
					} catch (Exception ex) {
					}
				}
			}
		}

		// Equal nonzero stamps end construction here, e.g. both 500; both 0 falls through.
		if ((internalTimeStamp == externalTimeStamp)
				&& ((internalTimeStamp != 0L || externalTimeStamp != 0L))) {
			return;
		}
		long curTimeStamp = System.currentTimeMillis();

		// This reduces to preferExternal with a nonzero stamp, so in preferExternal mode "t2" is
		// written only when both compared stamps are 0; in default mode any case reaching here
		// writes it.
		if ((this.preferExternal)
				&& ((!(this.preferExternal)) || ((internalTimeStamp != 0L || externalTimeStamp != 0L))))
			return;
		if (this.internalPrefs != null) {
			// commit() is synchronous, so the internal "t2" is stored before the external write is
			// tried.
			SharedPreferences.Editor editor = this.internalPrefs.edit();
			editor.putLong("t2", curTimeStamp);
			editor.commit();
		}
		try {
			// The external store gets the same curTimeStamp through the editor from c();
			// exceptions are swallowed so construction completes.
			if (this.externalPrefs != null) {
				MySharedPreferences.MyEditor editor = this.externalPrefs
						.c();
				editor.a("t2", curTimeStamp);
				editor.b();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Also caches a non-null result in externalFile, which commit later reuses; returns null when
	 * no directory is found.
	 */
	private TransactionXMLFile openExternalFile(String dirName) {
		TransactionXMLFile retStorage = null;
		File extDir = getExternalDir(dirName);
		if (extDir != null) {
			this.externalFile = new TransactionXMLFile(extDir.getAbsolutePath());
			retStorage = this.externalFile;
		}
		return retStorage;
	}

	/**
	 * Joins root, separator and dirName, e.g. "/sdcard" and "cfg" give "/sdcard/cfg", and calls
	 * mkdirs when it is absent, returning the path whether or not creation succeeded.
	 */
	private File getExternalDir(String dirName) {
		File retDir = null;
		File mntDir = Environment.getExternalStorageDirectory();
		if (mntDir != null) {
			retDir = new File(String.format("%s%s%s", new Object[] {
					mntDir.getAbsolutePath(), File.separator, dirName }));

			if (!(retDir.exists()))
				retDir.mkdirs();
		}
		return retDir;
	}

	/**
	 * Copies String, Integer, Long, Float and Boolean entries into one external editor, finishing
	 * with b(); other types such as string sets are skipped. Does nothing if either store is null.
	 */
	private void copyInternalToExternal(
			SharedPreferences internalPrefs,
			MySharedPreferences externalPrefs) {
		if ((internalPrefs == null) || (externalPrefs == null))
			return;
		MySharedPreferences.MyEditor transactionEidtor = externalPrefs
				.c();
		if (transactionEidtor != null) {
			transactionEidtor.a();
			Map<String, ?> data = internalPrefs.getAll();
			Iterator<? extends Map.Entry<String, ?>> iterator = data.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = iterator.next();
				String key = (String) entry.getKey();
				Object value = entry.getValue();
				if (value instanceof String) {
					transactionEidtor.a(key, (String) value);
				} else if (value instanceof Integer) {
					transactionEidtor.a(key, ((Integer) value)
							.intValue());
				} else if (value instanceof Long) {
					transactionEidtor.a(key, ((Long) value)
							.longValue());
				} else if (value instanceof Float) {
					transactionEidtor.a(key, ((Float) value)
							.floatValue());
				} else if (value instanceof Boolean) {
					transactionEidtor.a(key, ((Boolean) value)
							.booleanValue());
				}
			}
			transactionEidtor.b();
		}
	}

	/**
	 * clear() plus the puts go in one commit, so keys missing from the external map are removed;
	 * the same five value types are copied.
	 */
	private void copyExternalToInternal(
			MySharedPreferences externalPrefs,
			SharedPreferences internalPrefs) {
		if ((externalPrefs == null) || (internalPrefs == null))
			return;
		SharedPreferences.Editor transactionEidtor = internalPrefs.edit();
		if (transactionEidtor != null) {
			transactionEidtor.clear();
			Map<String, ?> data = externalPrefs.b();

			Iterator<? extends Map.Entry<String, ?>> iterator = data.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = iterator.next();
				String key = (String) entry.getKey();
				Object value = entry.getValue();
				if (value instanceof String) {
					transactionEidtor.putString(key, (String) value);
				} else if (value instanceof Integer) {
					transactionEidtor.putInt(key, ((Integer) value)
							.intValue());
				} else if (value instanceof Long) {
					transactionEidtor.putLong(key, ((Long) value)
							.longValue());
				} else if (value instanceof Float) {
					transactionEidtor.putFloat(key, ((Float) value)
							.floatValue());
				} else if (value instanceof Boolean) {
					transactionEidtor.putBoolean(key, ((Boolean) value)
							.booleanValue());
				}
			}
			transactionEidtor.commit();
		}
	}

	/**
	 * When externalPrefs.a() returns false, commit() runs and commits the staged edits; with no
	 * external store it returns false and does nothing.
	 */
	private boolean syncExternal() {
		boolean retSync = false;
		if (this.externalPrefs != null) {
			retSync = this.externalPrefs.a();
			if (!(retSync)) {
				commit();
			}
		}
		return retSync;
	}

	/**
	 * Editors are created once and kept; an external editor exists only if storage was writable at
	 * construction. syncExternal runs last, so any commit it triggers happens before the caller
	 * stages its change.
	 */
	private void prepareEditors() {
		if ((this.internalEditor == null) && (this.internalPrefs != null)) {
			this.internalEditor = this.internalPrefs.edit();
		}
		if ((this.externalWritable) && (this.externalEditor == null)
				&& (this.externalPrefs != null)) {
			this.externalEditor = this.externalPrefs.c();
		}

		syncExternal();
	}

	/**
	 * The key "t" and keys rejected by StringUtils.a are ignored, keeping commit's stamp out of
	 * callers' hands; the value stays staged until a commit.
	 */
	public void putString(String key, String value) {
		if ((!(StringUtils.a(key))) && (!(key.equals("t")))) {
			prepareEditors();
			if (this.internalEditor != null) {
				this.internalEditor.putString(key, value);
			}
			if (this.externalEditor != null)
				this.externalEditor.a(key, value);
		}
	}

	/**
	 * Same key rules as putString; the removal is staged in both editors.
	 */
	public void remove(String key) {
		if ((!(StringUtils.a(key))) && (!(key.equals("t")))) {
			prepareEditors();
			if (this.internalEditor != null) {
				this.internalEditor.remove(key);
			}
			if (this.externalEditor != null)
				this.externalEditor.a(key);
		}
	}

	/**
	 * Stamps "t" unless preferExternal is set, then commits internally. When storage is mounted
	 * but no external store exists yet, it opens one, copies in the direction preferExternal
	 * selects and creates the external editor. Otherwise a false from externalEditor.b() makes the
	 * result false.
	 */
	public boolean commit() {
		boolean bSucc = true;

		long curTimeStamp = System.currentTimeMillis();
		if (this.internalEditor != null) {
			if ((!(this.preferExternal)) && (this.internalPrefs != null)) {
				this.internalEditor.putLong("t", curTimeStamp);
			}
			bSucc = this.internalEditor.commit();
		}
		if (this.internalPrefs != null && this.context != null) {
			this.internalPrefs = this.context
					.getSharedPreferences(this.prefName, 0);
		}
		String stat = null;
		try {
			stat = Environment.getExternalStorageState();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (!(StringUtils.a(stat))) {
			if (stat.equals("mounted")) {
				if (this.externalPrefs == null) {
					TransactionXMLFile file = openExternalFile(this.dirName);
					if (file != null) {
						this.externalPrefs = file
								.a(this.prefName, 0);

						if (!(this.preferExternal))
							copyInternalToExternal(this.internalPrefs,
									this.externalPrefs);
						else {
							copyExternalToInternal(this.externalPrefs,
									this.internalPrefs);
						}
						this.externalEditor = this.externalPrefs.c();
					}
				} else if (this.externalEditor != null) {
					boolean val = false;
					val = this.externalEditor.b();
					if (!(val)) {
						bSucc = false;
					}
				}
			}

			// The external prefs are fetched again from externalFile so later reads see the
			// written data; failures are ignored.
			if ((stat.equals("mounted"))
					|| ((stat.equals("mounted_ro")) && (this.externalPrefs != null))) {
				try {
					if (this.externalFile != null) {
						this.externalPrefs = this.externalFile
								.a(this.prefName, 0);
					}
				} catch (Exception ex) {
				}
			}
		}
		return bSucc;
	}

	/**
	 * Returns the internal value unless StringUtils.a rejects it, then falls back to the external
	 * store, or to the same default when there is none.
	 */
	public String getString(String key) {
		syncExternal();
		String retVal = "";
		if (this.internalPrefs != null) {
			retVal = this.internalPrefs.getString(key, "");
			if (!(StringUtils.a(retVal)))
				return retVal;
		}
		if (this.externalPrefs != null)
			retVal = this.externalPrefs.a(key, "");
		else {
			retVal = "";
		}
		return retVal;
	}
}
