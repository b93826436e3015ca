/*
 * Keeps a set of accounts of one fixed type in Android's AccountManager, each holding profile
 * fields (uid, name, email, mobile, password, token, avatar, modify time, remember flag) as string
 * user data. At most one account should carry the main-account flag, and the main-account getters
 * and setters act on that account alone. initMainAccount scans for the flag and caches the result
 * in the static mainAccount; each main-account getter and setter calls it first, so the cache is
 * re-read from the store on every such call. Accounts are matched to callers by the uid kept in
 * user data, not by the account name. addAccount updates an existing uid through saveAccount or
 * else creates the account, while initAllUser and deleteMainAccount clear the flag.
 */
package com.oppo.statistics.provider;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import com.oppo.statistics.model.UserBasicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认同一时间系统只能有一个主账号，但可以有N个子账号。
 */
public class AccountDataManager {
	/**
	 * Every lookup filters by this type, so accounts of other types are never read or changed
	 * here.
	 */
	public static final String ACCOUNT_TYPE = "com.oppo"; // 账号类型

	/**
	 * User-data key whose value is FLAG_USERDATA_MAIN_ACCOUNT on the main account; any other
	 * value, or no value, counts as a sub account.
	 */
	public static final String USERDATA_MAIN_ACCOUNT = "SystemAccount"; // assoc info key
	/**
	 * The stored uid is what saveAccount, setMainAccount, setRemPwd, getRemPwd and
	 * getPassword(Context, String) compare against to find an account.
	 */
	public static final String USERDATA_UID = "user.data.uid";
	public static final String USERDATA_USER_NAME = "user.data.username";
	public static final String USERDATA_EMAIL = "user.data.email";
	public static final String USERDATA_MOBILE = "user.data.mobile";
	public static final String USERDATA_REMEMBER_PWD = "user.data.rempwd";
	/**
	 * Passwords live both under this key and in the account password set through
	 * AccountManager.setPassword. getPassword(Context) reads this key, getPassword(Context,
	 * String) reads the account password, and getPassword(Context, Account) tries the account
	 * password first and then this key.
	 */
	public static final String USERDATA_PASSWORD = "user.data.password";
	public static final String USERDATA_MODIFYTIME = "user.data.modifytime";
	public static final String USERDATA_AVATAR = "user.data.avatar";
	public static final String USERDATA_AUTH_TOKEN = "user.data.auth.token";

	/**
	 * Flags are compared with equals, so only the exact string "true" marks a main account.
	 */
	public static final String FLAG_USERDATA_MAIN_ACCOUNT = "true";
	public static final String FLAG_USERDATA_SUB_ACCOUNT = "false";

	/**
	 * Cached main account, set to null at the start of initMainAccount, setMainAccount and
	 * initAllUser; read it only right after one of those calls.
	 */
	private static Account mainAccount = null;

	/**
	 * Walks the accounts in the order AccountManager returns them and caches the first one flagged
	 * as main. If none is flagged, mainAccount stays null, which the getters turn into "" or
	 * false.
	 */
	public static void initMainAccount(Context mContext) {

		AccountManager mAccountManager = AccountManager.get(mContext);
		Account[] accounts = mAccountManager.getAccountsByType(ACCOUNT_TYPE);
		// Cleared before the scan so that a flag removed since the last call is not still reported
		// from the cache.
		mainAccount = null;
		if (accounts != null) {
			for (Account _account : accounts) {
				String  flag = mAccountManager.getUserData(
						_account, USERDATA_MAIN_ACCOUNT);
				if (flag != null && FLAG_USERDATA_MAIN_ACCOUNT.equals(flag)) {
					mainAccount = _account;
					// Stops at the first match, so if several accounts carry the flag, the
					// earliest in the returned order becomes main.
					return;
				}
			}
		}
	}

	/**
	 * Flags the account whose stored uid equals uid as main, but only when no account is flagged
	 * yet. Returns false if a main account already exists or if no uid matches.
	 */
	public static Boolean setMainAccount(Context mContext, String uid, String password) {
		AccountManager mAccountManager = AccountManager.get(mContext);
		Account[] accounts = mAccountManager.getAccountsByType(ACCOUNT_TYPE);
		// The cache is set again only on success, so after a false return it is null even if a
		// main account exists. Later getters fill it again through initMainAccount.
		mainAccount = null;
		if (accounts != null) {
			// 如果系统中已有主账号,则直接退出
			for (Account _account : accounts) {
				String mainAcount = mAccountManager.getUserData(
						_account, USERDATA_MAIN_ACCOUNT);
				// Refusing here means this method never adds a second flagged account.
				if (mainAcount != null && FLAG_USERDATA_MAIN_ACCOUNT.equals(mainAcount)) {
					return false;
				}
			}
			// 指定主账号
			for (Account _account : accounts) {
				String o_uid = mAccountManager
						.getUserData(_account, USERDATA_UID);
				// A null uid never matches, because equals is called on the stored value.
				if (o_uid != null && o_uid.equals(uid)) {
					mainAccount = _account;
					mAccountManager.setUserData(_account, USERDATA_MAIN_ACCOUNT,
							FLAG_USERDATA_MAIN_ACCOUNT);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns false for invalid input or when the update path fails, and true otherwise. For
	 * example, uid "" gives false, while an empty e_mail is accepted because only null is rejected
	 * for it.
	 */
	public static boolean addAccount(Context mContext, String uid,
			String username, String e_mail, String mobile, String password,
			String token, boolean primary) {
		boolean primaryAcc = true;
		// Input that saveAccount refuses is not added as a new account either.
		if (uid == null || uid.equals("") || username == null
				|| username.equals("") || e_mail == null || mobile == null
				|| password == null || token == null)
			return false;
		// With the input already checked, a false result from saveAccount means no account has
		// this uid, so a new one is created.
		if (!saveAccount(mContext, uid, username, e_mail, mobile, password,
				token, primary)) {
			// The account name is the username; the uid is kept only in user data and is what
			// later lookups match on.
			final Account account = new Account(username, ACCOUNT_TYPE);
			Bundle opt = new Bundle();
			AccountManager mAccountManager = AccountManager.get(mContext);
			// The password goes into the account password here and into USERDATA_PASSWORD below,
			// so all three getPassword overloads can find it.
			mAccountManager.addAccountExplicitly(account, password, opt);
			// The flag is written directly. saveAccount instead goes through setMainAccount, which
			// declines when a main account already exists.
			if (primary)
				mAccountManager.setUserData(account, USERDATA_MAIN_ACCOUNT,
						FLAG_USERDATA_MAIN_ACCOUNT);
			mAccountManager.setUserData(account, USERDATA_UID, uid);
			mAccountManager.setUserData(account, USERDATA_EMAIL, e_mail);
			mAccountManager.setUserData(account, USERDATA_USER_NAME, username);
			mAccountManager.setUserData(account, USERDATA_MOBILE, mobile);
			mAccountManager.setUserData(account, USERDATA_PASSWORD, password);

			// 修改日期默认为空
			mAccountManager.setUserData(account, USERDATA_MODIFYTIME, "");
			mAccountManager.setUserData(account, USERDATA_AUTH_TOKEN, token);

		} else {
			// Reached when the first call found the uid and updated that account. The call is made
			// again with the same arguments, and its result decides the return value.
			if (!saveAccount(mContext, uid, username, e_mail, mobile, password,
					token, primary)) {
				return false;
			}
		}
		return primaryAcc;
	}

	/**
	 * Overwrites email, name, mobile, password (in both stores) and token of the first account
	 * whose stored uid equals uid, and resets the modify time to "". Returns true after an update,
	 * and false for invalid input or when no uid matches. This method never clears an existing
	 * main flag.
	 */
	public static boolean saveAccount(Context mContext, String uid,
			String username, String e_mail, String mobile, String password,
			String token, boolean primary) {
		if (uid == null || uid.equals("") || username == null
				|| username.equals("") || e_mail == null || mobile == null
				|| password == null || token == null)
			return false;
		AccountManager mAccountManager = AccountManager.get(mContext);
		Account[] accounts = mAccountManager.getAccountsByType(ACCOUNT_TYPE);
		if (accounts != null)
			for (Account _account : accounts) {
				String uid02 = mAccountManager.getUserData(
						_account, USERDATA_UID);
				if (uid02 != null && uid.equals(uid02)) {
					// setMainAccount gets the same uid, so it flags this very account, and it does
					// nothing if another account is already main.
					if (!hasMainAccount(mContext) && primary)
						setMainAccount(mContext, uid, password);

					mAccountManager.setUserData(_account, USERDATA_EMAIL,
							e_mail);
					mAccountManager.setUserData(_account, USERDATA_USER_NAME,
							username);
					mAccountManager
							.setUserData(_account, USERDATA_MOBILE, mobile);
					mAccountManager.setUserData(_account, USERDATA_PASSWORD,
							password);
					// Keeps the account password in step with USERDATA_PASSWORD, since different
					// getPassword overloads read different stores.
					mAccountManager.setPassword(_account, password);
					mAccountManager.setUserData(_account, USERDATA_AUTH_TOKEN,
							token);
					// 修改日期默认为空
					mAccountManager.setUserData(_account, USERDATA_MODIFYTIME,
							"");
					return true;
				}
			}
		return false;
	}

	/**
	 * Runs the same scan as initMainAccount but leaves the cached mainAccount untouched.
	 */
	public static boolean hasMainAccount(Context mContext) {
		AccountManager mAccountManager = AccountManager.get(mContext);
		Account[] accounts = mAccountManager.getAccountsByType(ACCOUNT_TYPE);
		if (accounts != null) {
			for (Account _account : accounts) {

				String mainAcount = mAccountManager.getUserData(
						_account, USERDATA_MAIN_ACCOUNT);
				if (mainAcount != null && FLAG_USERDATA_MAIN_ACCOUNT.equals(mainAcount)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Re-reads the store on each call and returns null when no account is flagged.
	 */
	public static Account getMainAccount(Context mContext) {
		initMainAccount(mContext);
		return mainAccount;
	}

	/**
	 * Returns "" when there is no main account; otherwise it returns the stored uid, which is null
	 * if the key was never set.
	 */
	public static String getUid(Context mContext) {
		initMainAccount(mContext);
		if (mainAccount == null) {
			return "";
		} else {
			AccountManager mAccountManager = AccountManager.get(mContext);
			return mAccountManager.getUserData(mainAccount, USERDATA_UID);
		}
	}

	public static String getPassword(Context mContext) {
		initMainAccount(mContext);
		if (mainAccount == null)
			return "";
		AccountManager mAccountManager = AccountManager.get(mContext);
		return mAccountManager.getUserData(mainAccount, USERDATA_PASSWORD);
	}

	/**
	 * Reads the account password, not USERDATA_PASSWORD, and returns "" when no stored uid
	 * matches.
	 */
	public static String getPassword(Context mContext, String uid) {
		AccountManager mAccountManager = AccountManager.get(mContext);
		Account[] accounts = mAccountManager.getAccountsByType(ACCOUNT_TYPE);
		for (Account _account : accounts) {
			String uid02 = mAccountManager.getUserData(_account,
					USERDATA_UID);
			if (uid02 != null && uid02.equals(uid)) {
				return mAccountManager.getPassword(_account);
			}
		}
		return "";
	}

	/**
	 * Reads each store twice, once to test for null and once to return. The order is account
	 * password, then USERDATA_PASSWORD, then "".
	 */
	public static String getPassword(Context mContext, Account _account) {
		AccountManager mAccountManager = AccountManager.get(mContext);
		return mAccountManager.getPassword(_account) != null ? mAccountManager
				.getPassword(_account)
				: mAccountManager.getUserData(_account, USERDATA_PASSWORD) != null ? mAccountManager
						.getUserData(_account, USERDATA_PASSWORD)
						: "";
	}

	// These setData must be the main account.
	public static boolean setUserName(Context mContext, final String username) {
		// Returns true only when a main account exists and the write did not throw; exceptions are
		// swallowed, so callers see only false. setEmail, setMobile, setModifyTime, setAvatar and
		// setSessionKey follow the same pattern.
		boolean ret = false;
		initMainAccount(mContext);
		if (mainAccount != null) {
			try {
				AccountManager mAccountManager = AccountManager.get(mContext);
				mAccountManager.setUserData(mainAccount, USERDATA_USER_NAME, username);
				ret = true;
			} catch (Exception e) {
			}
		}
		return ret;
	}

	/**
	 * Returns "" in place of null. The main-account overload below may return null instead.
	 */
	public static String getUserName(Context mContext, Account account) {
		AccountManager mAccountManager = AccountManager.get(mContext);
		return mAccountManager.getUserData(account, USERDATA_USER_NAME) != null ? mAccountManager
				.getUserData(account, USERDATA_USER_NAME)
				: "";
	}

	public static String getUserName(Context mContext) {
		initMainAccount(mContext);
		if (mainAccount == null) {
			return "";
		} else {
			AccountManager mAccountManager = AccountManager.get(mContext);
			// May be null when the main account has no name stored, unlike the Account overload.
			return mAccountManager.getUserData(mainAccount, USERDATA_USER_NAME);
		}
	}

	public static boolean setEmail(Context mContext, final String user_email) {
		boolean ret = false;
		initMainAccount(mContext);
		if (mainAccount != null) {
			try {
				AccountManager mAccountManager = AccountManager.get(mContext);
				mAccountManager.setUserData(mainAccount, USERDATA_EMAIL, user_email);
				ret = true;
			} catch (Exception e) {
			}
		}
		return ret;
	}

	public static String getEmail(Context mContext) {
		initMainAccount(mContext);
		if (mainAccount == null) {
			return "";
		} else {
			AccountManager mAccountManager = AccountManager.get(mContext);
			return mAccountManager.getUserData(mainAccount, USERDATA_EMAIL);
		}
	}

	public static boolean setMobile(Context mContext, final String user_mobile) {
		boolean ret = false;
		initMainAccount(mContext);
		if (mainAccount != null) {
			try {
				AccountManager mAccountManager = AccountManager.get(mContext);
				mAccountManager.setUserData(mainAccount, USERDATA_MOBILE, user_mobile);
				ret = true;
			} catch (Exception e) {
			}
		}
		return ret;
	}

	public static String getMobile(Context mContext) {
		initMainAccount(mContext);
		if (mainAccount == null) {
			return "";
		} else {
			AccountManager mAccountManager = AccountManager.get(mContext);
			return mAccountManager.getUserData(mainAccount, USERDATA_MOBILE);
		}
	}

	public static boolean setPassword(Context mContext, final String password) {
		boolean ret = false;
		initMainAccount(mContext);
		if (mainAccount != null) {
			try {
				AccountManager mAccountManager = AccountManager.get(mContext);
				// Writes USERDATA_PASSWORD first, so if that write throws, the account password is
				// not changed either.
				mAccountManager.setUserData(mainAccount, USERDATA_PASSWORD, password);
				mAccountManager.setPassword(mainAccount, password);
				ret = true;
			} catch (Exception e) {
			}
		}
		return ret;
	}

	/**
	 * uid must not be null, since equals is called on it. Returns false when no account has this
	 * uid.
	 */
	public static boolean setRemPwd(Context mContext, String uid,
			String Rempwd) {
		AccountManager mAccountManager = AccountManager.get(mContext);
		Account[] accounts = mAccountManager.getAccountsByType(ACCOUNT_TYPE);
		if (accounts != null) {
			for (Account _account : accounts) {
				String uid02 = mAccountManager.getUserData(_account,
						USERDATA_UID);
				if (uid02 != null && uid.equals(uid02)) {
					mAccountManager
							.setUserData(_account, USERDATA_REMEMBER_PWD, Rempwd);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns "" only when no uid matches; a matching account with no remember flag stored yields
	 * null.
	 */
	public static String getRemPwd(Context mContext, String uid) {
		AccountManager mAccountManager = AccountManager.get(mContext);
		Account[] accounts = mAccountManager.getAccountsByType(ACCOUNT_TYPE);
		for (Account _account : accounts) {
			String uid02 = mAccountManager.getUserData(_account,
					USERDATA_UID);
			if (uid02 != null && uid02.equals(uid)) {
				return mAccountManager.getUserData(_account, USERDATA_REMEMBER_PWD);
			}
		}
		return "";
	}

	/**
	 * The result falls back to "" only if the lookup throws; otherwise it is the stored value,
	 * possibly null.
	 */
	public static String getRemPwd(Context mContext, Account _account) {
		String result = "";
		try {
			AccountManager mAccountManager = AccountManager.get(mContext);
			result = mAccountManager.getUserData(_account, USERDATA_REMEMBER_PWD);
		} catch (Exception e) {
		}
		return result;
	}

	public static boolean setModifyTime(Context mContext, final String modifyTime) {
		boolean ret = false;
		initMainAccount(mContext);
		if (mainAccount != null) {
			try {
				AccountManager mAccountManager = AccountManager.get(mContext);
				mAccountManager.setUserData(mainAccount, USERDATA_MODIFYTIME, modifyTime);
				ret = true;
			} catch (Exception e) {
			}
		}
		return ret;
	}

	public static String getModifyTime(Context mContext) {
		initMainAccount(mContext);
		if (mainAccount == null)
			return "";
		else {
			AccountManager mAccountManager = AccountManager.get(mContext);
			return mAccountManager.getUserData(mainAccount, USERDATA_MODIFYTIME);
		}
	}

	public static boolean setAvatar(Context mContext, final String avatarUri) {
		boolean ret = false;
		initMainAccount(mContext);
		if (mainAccount != null) {
			try {
				AccountManager mAccountManager = AccountManager.get(mContext);
				mAccountManager.setUserData(mainAccount, USERDATA_AVATAR, avatarUri);
				ret = true;
			} catch (Exception e) {
			}
		}
		return ret;
	}

	public static String getAvatar(Context mContext) {
		initMainAccount(mContext);
		if (mainAccount == null)
			return "";
		else {
			AccountManager mAccountManager = AccountManager.get(mContext);
			return mAccountManager.getUserData(mainAccount, USERDATA_AVATAR);
		}
	}

	/**
	 * The session key is stored under USERDATA_AUTH_TOKEN, the same key addAccount and saveAccount
	 * use for the token.
	 */
	public static boolean setSessionKey(Context mContext, final String sessionKey) {
		boolean ret = false;
		initMainAccount(mContext);
		if (mainAccount != null) {
			try {
				AccountManager mAccountManager = AccountManager.get(mContext);
				mAccountManager.setUserData(mainAccount, USERDATA_AUTH_TOKEN, sessionKey);
				ret = true;
			} catch (Exception e) {
			}
		}
		return ret;
	}

	public static String getSessionKey(Context mContext) {
		initMainAccount(mContext);
		if (mainAccount == null)
			return "";
		else {
			AccountManager mAccountManager = AccountManager.get(mContext);
			return mAccountManager.getUserData(mainAccount, USERDATA_AUTH_TOKEN);
		}
	}

	/**
	 * True exactly when some account of this type carries the main flag at call time.
	 */
	public static boolean isLogin(Context mContext) {
		initMainAccount(mContext);
		if (mainAccount == null)
			return false;
		else
			return true;
	}

	/**
	 * Returns null when there is no main account; otherwise a new UserBasicInfo holding uid, name,
	 * email and mobile read from user data.
	 */
	public static UserBasicInfo getUserData(Context mContext) {
		UserBasicInfo ubi = null;
		initMainAccount(mContext);
		if (mainAccount != null) {
			ubi = new UserBasicInfo();
			AccountManager mAccountManager = AccountManager.get(mContext);
			String uid = mAccountManager.getUserData(mainAccount, USERDATA_UID);
			try {
				ubi.setUid(uid);
			} catch (Exception e) {
				// If the first setUid throws, uid becomes "-1", but the next setUid writes the
				// stored uid again, and the object keeps that value when the call succeeds.
				ubi.setUid("-1");
			}
			ubi.setUid(mAccountManager.getUserData(mainAccount, USERDATA_UID));
			ubi.setUsername(mAccountManager.getUserData(
					mainAccount, USERDATA_USER_NAME));
			ubi.setEmail(mAccountManager
					.getUserData(mainAccount, USERDATA_EMAIL));
			ubi.setMobile(mAccountManager.getUserData(
					mainAccount, USERDATA_MOBILE));
		}
		return ubi;
	}

	/**
	 * 得到已登录的账号的昵称
	 * 
	 * @param context
	 * @return
	 */
	public static CharSequence[] getLoginAccountList(Context context) {
		AccountManager mAccountManager = AccountManager.get(context);
		Account[] accounts = mAccountManager.getAccountsByType(ACCOUNT_TYPE);
		List<CharSequence> accs = new ArrayList<CharSequence>();
		// Sized from the still-empty list, so its length is 0; List.toArray then allocates an
		// array sized to the list.
		CharSequence[] single_choice_items = new CharSequence[accs.size()];
		// Adds one entry per account in the returned order, so an account with no stored name adds
		// null.
		for (int t = 0; t < accounts.length; t++) {
			accs.add(mAccountManager.getUserData(accounts[t],
					USERDATA_USER_NAME));
		}
		return accs.toArray(single_choice_items);
	}

	/**
	 * 得到已登录的账号的昵称
	 * 
	 * @param context
	 * @return
	 */
	public static List<CharSequence> getLoginAccountUserNames(Context context) {
		AccountManager mAccountManager = AccountManager.get(context);
		Account[] accounts = mAccountManager.getAccountsByType(ACCOUNT_TYPE);
		List<CharSequence> accs = new ArrayList<CharSequence>();
		// Uses the name if present and otherwise the mobile. An account with neither is skipped,
		// so list positions may not line up with getLoginAllAccounts.
		for (int t = 0; t < accounts.length; t++) {
			if (mAccountManager.getUserData(accounts[t], USERDATA_USER_NAME) != null) {
				accs.add(mAccountManager.getUserData(accounts[t],
						USERDATA_USER_NAME));
			} else {
				if (mAccountManager.getUserData(accounts[t], USERDATA_MOBILE) != null) {
					accs.add(mAccountManager.getUserData(accounts[t],
							USERDATA_MOBILE));
				}
			}
		}
		return accs;
	}

	/**
	 * 得到所有已登录的账号
	 * 
	 * @param context
	 * @return
	 */
	public static Account[] getLoginAllAccounts(Context context) {
		AccountManager mAccountManager = AccountManager.get(context);
		Account[] accounts = mAccountManager.getAccountsByType(ACCOUNT_TYPE);
		return accounts;
	}

	/**
	 * 得到第Num个已登录账号的密码
	 * 
	 * @param context
	 * @param Num
	 * @return
	 */
	public static String getLoginPwd(Context context, int Num) {
		AccountManager mAccountManager = AccountManager.get(context);
		Account[] accounts = mAccountManager.getAccountsByType(ACCOUNT_TYPE);
		// Num indexes the array in getAccountsByType order; for example, with two accounts, Num 2
		// or -1 gives "".
		if (Num >= 0 && Num < accounts.length) {
			Account account = accounts[Num];
			return mAccountManager.getPassword(account);
		} else {
			return "";
		}
	}

	// 删除账号
	public static void deleteAccount(Context mContext, Account _account) {
		AccountManager mAccountManager = AccountManager.get(mContext);
		// With a null callback and handler, removal runs without waiting, and its
		// AccountManagerFuture result is discarded.
		mAccountManager.removeAccount(_account, null, null);

	}

	// 取消该账号的主账号标记
	public static void deleteMainAccount(Context mContext, Account _account) {
		AccountManager mAccountManager = AccountManager.get(mContext);
		mAccountManager.setPassword(_account, mAccountManager.getPassword(_account));
		// The flag is set to "false" rather than removed; initMainAccount treats any value other
		// than "true" as a sub account.
		mAccountManager.setUserData(_account, USERDATA_MAIN_ACCOUNT, FLAG_USERDATA_SUB_ACCOUNT);
	}

	/**
	 * 系统初始化，所有用户均设置为不使用状态
	 * 
	 * @param mContext
	 */
	public static void initAllUser(Context mContext) {
		// Clears the main flag, modify time and token on every account and resets the cache,
		// leaving uid, name and passwords in place. Afterwards isLogin returns false until an
		// account is flagged again through setMainAccount, saveAccount or addAccount with primary.
		AccountManager mAccountManager = AccountManager.get(mContext);
		Account[] accounts = mAccountManager.getAccountsByType(ACCOUNT_TYPE);
		mainAccount = null;
		if (accounts != null) {
			for (Account _account : accounts) {
				mAccountManager.setUserData(_account, USERDATA_MAIN_ACCOUNT, FLAG_USERDATA_SUB_ACCOUNT);
				mAccountManager.setUserData(_account, USERDATA_MODIFYTIME, "");
				mAccountManager.setUserData(_account, USERDATA_AUTH_TOKEN, "");
				mAccountManager.setPassword(_account, mAccountManager.getPassword(_account));
			}
		}
	}
}
