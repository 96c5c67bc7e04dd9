/*
 * Keeps import managers in a process-wide registry keyed by bank name, and admits a new manager
 * only when its name is unused and no stored manager is still waiting for its session to start.
 * removeTask and clearTasks cancel each manager before dropping it from the map.
 */
package com.alnevio.u51.bank.refresh;

import android.content.Context;

import com.alnevio.u51.R;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 网银任务管理器。它会让符合条件的任务得以执行下去。
 */
public class EbankImportRegistry {
	private static final String TAG = EbankImportRegistry.class.getSimpleName();

	/**
	 * 任务表
	 */
	private Map tasks = new HashMap();

	/**
	 * Counts stored managers whose isSessionStarted is false; addTask accepts only when this count
	 * is zero.
	 */
	private int countActiveTasks() {
		int count = 0;
		Set<Map.Entry<String, EbankImportManager>> entrys = tasks.entrySet();
		for (Map.Entry<String, EbankImportManager> entry : entrys) {
			String key = entry.getKey();
			EbankImportManager task = (EbankImportManager) tasks.get(key);
			if (!task.isSessionStarted()) {
				++count;
			}
		}
		return count;
	}

	/**
	 * 移除request
	 */
	public synchronized final void removeTask(EbankImportManager request) {
		if (request != null) {
			request.cancelAll();

			String tag = request.getBankName();
			// Blank names are never stored, so such a request is cancelled but nothing is removed.
			if (!StringFormatUtil.isBlank(tag) && null != tasks) {
				if (tasks.containsKey(tag)) {
					tasks.remove(tag);
				}
			}
		}
	}

	/**
	 * 添加任务，若任务已存在，也视为失败。
	 */
	public final boolean addTask(Context context, EbankImportManager task) {
		if (task != null) {
			String tag = task.getBankName();
			if (!StringFormatUtil.isBlank(tag) && null != tasks) {
				// 检查是否在并发数之间，以及过多银行登录等待
				if (!tasks.containsKey(tag) && countActiveTasks() <= 0) {
					tasks.put(tag, task);
					return true;
				} else {
					// The already-imported toast wins when both conditions hold.
					if (tasks.containsKey(tag)) {
						UiUtils.showToast(context, false, R.string.ebank_current_imported);
					} else if (countActiveTasks() > 0) {
						UiUtils.showToast(context, false, R.string.ebank_task_too_much);
					}
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * 清空请求
	 */
	public synchronized final void clearTasks() {
		if (null != tasks && tasks.size() > 0) {
			Iterator<String> iterator = tasks.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				EbankImportManager task = (EbankImportManager) tasks.get(key);
				task.cancelAll();

				// Removing through the iterator keeps the loop from failing with a
				// ConcurrentModificationException.
				iterator.remove();
			}

			tasks.clear();
		}
	}

	/**
	 * 静态实例
	 */
	public static EbankImportRegistry getInstance() {
		// The holder class is loaded on the first call, so the registry is created lazily and
		// once.
		return EbankImportRegistryHolder.instance;
	}
}
