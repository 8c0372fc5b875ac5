/*
 * Decides which app modules, screens and home shortcuts are available by combining per-device
 * toggles with a plan section list, all kept in one SharedPreferences file. A module counts as
 * enabled only when its toggle is on and its section is in the stored plan, or when no plan is
 * stored. applyPlanSections runs when the plan or company changes. It saves the outgoing company's
 * toggles, stores the new plan, restores or resets toggles for the incoming company, then switches
 * off sections outside the plan. save writes the user's choices, limited by the plan, and mirrors
 * them into the current company's snapshot.
 */
package com.dorsarix.app

import android.content.Context
import android.content.SharedPreferences

object AppModuleSettings {

    /**
     * These keys hold the live toggles for whichever company is current; copies for each company
     * live under keys built by companyKeyPrefix.
     */
    private const val KEY_MARKETPLACE = "module_marketplace_enabled"
    private const val KEY_MARKETPLACE_WB = "module_marketplace_wb_enabled"
    private const val KEY_MARKETPLACE_OZON = "module_marketplace_ozon_enabled"
    private const val KEY_COLLECTION = "module_collection_enabled"
    private const val KEY_ASSEMBLY_TASKS = "module_assembly_tasks_enabled"
    /**
     * Holds a comma-joined section list; an empty value means no plan restriction.
     */
    private const val KEY_PLAN_SECTIONS = "plan_sections"
    private const val KEY_CURRENT_COMPANY_ID = "current_company_id"

    /**
     * An unsaved toggle reads as true, so a fresh install shows every module the plan allows.
     */
    fun isMarketplaceEnabled(context: Context): Boolean =
        localEnabled(context, KEY_MARKETPLACE, true) && isPlanSectionAllowed(context, "marketplace")

    fun isMarketplaceWbEnabled(context: Context): Boolean =
        localEnabled(context, KEY_MARKETPLACE_WB, true) && isPlanSectionAllowed(context, "marketplace_wb")

    fun isMarketplaceOzonEnabled(context: Context): Boolean =
        localEnabled(context, KEY_MARKETPLACE_OZON, true) && isPlanSectionAllowed(context, "marketplace_ozon")

    fun isCollectionEnabled(context: Context): Boolean =
        localEnabled(context, KEY_COLLECTION, true) && isPlanSectionAllowed(context, "collection")

    fun isAssemblyTasksEnabled(context: Context): Boolean =
        localEnabled(context, KEY_ASSEMBLY_TASKS, true) && isPlanSectionAllowed(context, "assembly_tasks")

    /**
     * Checks only the plan and ignores the local toggle, so a module the user switched off still
     * reports as available.
     */
    fun isPlanModuleAvailable(context: Context, section: String): Boolean =
        isPlanSectionAllowed(context, section)

    /**
     * The collection and assemblyTasks defaults are read at call time, so omitting them rewrites
     * their current stored values. Each value is ANDed with the plan, so a section outside the
     * plan is always stored as false.
     */
    fun save(
        context: Context,
        marketplace: Boolean,
        marketplaceWb: Boolean,
        marketplaceOzon: Boolean,
        collection: Boolean = localEnabled(context, KEY_COLLECTION, true),
        assemblyTasks: Boolean = localEnabled(context, KEY_ASSEMBLY_TASKS, true)
    ) {
        prefs(context).edit()
            .putBoolean(KEY_MARKETPLACE, marketplace && isPlanSectionAllowed(context, "marketplace"))
            .putBoolean(KEY_MARKETPLACE_WB, marketplaceWb && isPlanSectionAllowed(context, "marketplace_wb"))
            .putBoolean(KEY_MARKETPLACE_OZON, marketplaceOzon && isPlanSectionAllowed(context, "marketplace_ozon"))
            .putBoolean(KEY_COLLECTION, collection && isPlanSectionAllowed(context, "collection"))
            .putBoolean(KEY_ASSEMBLY_TASKS, assemblyTasks && isPlanSectionAllowed(context, "assembly_tasks"))
            .apply()
        // Keeps the current company's snapshot in step with these choices; does nothing when no
        // company id is stored.
        persistCurrentCompanyToggles(context)
    }

    fun applyPlanSections(context: Context, sections: List<String>?, companyId: Long?) {
        // A null list is treated as empty, and entries are trimmed with blanks dropped, e.g. ["
        // collection", "", "marketplace"] gives {collection, marketplace}.
        val allowed = (sections ?: emptyList())
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .toSet()
        val previousCompanyId = getCurrentCompanyId(context)
        // Snapshots the outgoing company before its live toggles are replaced by restore or
        // enableAllAllowed below.
        if (previousCompanyId != null && previousCompanyId > 0L && previousCompanyId != companyId) {
            saveCompanyToggles(context, previousCompanyId)
        }

        // The plan is stored before enableAllAllowed runs because that method checks sections
        // against the stored plan.
        prefs(context).edit()
            .putString(KEY_PLAN_SECTIONS, allowed.joinToString(","))
            .apply()

        // With a null or non-positive id, no restore happens and the stored current company id is
        // left unchanged.
        if (companyId != null && companyId > 0L) {
            // A company seen before gets its saved toggles back; a new one starts with every
            // plan-allowed section on.
            if (hasCompanyToggles(context, companyId)) {
                restoreCompanyToggles(context, companyId)
            } else {
                enableAllAllowed(context)
            }
            setCurrentCompanyId(context, companyId)
            // The snapshot is written before disableNotInPlan runs, so it keeps the toggles as
            // restored rather than as limited by this plan.
            saveCompanyToggles(context, companyId)
        }
        // An empty plan means no restriction, so nothing is switched off.
        if (allowed.isNotEmpty()) disableNotInPlan(context, allowed)
    }

    fun isScreenAllowedByPlan(context: Context, screen: Screen): Boolean {
        // Screens that map to no section are always allowed.
        val section = requiredPlanSection(screen) ?: return true
        return isPlanSectionAllowed(context, section)
    }

    /**
     * MARKETPLACE_HUB belongs to marketplace_wb, not the general marketplace section.
     */
    fun requiredPlanSection(screen: Screen): String? = when (screen) {
        Screen.COLLECTION_HOME,
        Screen.COLLECTION_MENU,
        Screen.COLLECTION_CREATE,
        Screen.COLLECTION_SCAN,
        Screen.COLLECTION_INFO -> "collection"

        Screen.ASSEMBLY_HOME,
        Screen.ASSEMBLY_MENU,
        Screen.ASSEMBLY_SCAN,
        Screen.ASSEMBLY_INFO,
        Screen.ASSEMBLY_SCAN_MODE -> "assembly_tasks"

        Screen.MARKETPLACE_CHOOSE -> "marketplace"

        Screen.WB_SUPPLIES,
        Screen.MARKETPLACE_HUB,
        Screen.WB_SETTINGS,
        Screen.WB_ASSEMBLY,
        Screen.WB_BATCH_ASSEMBLY,
        Screen.WB_ORDER_DETAIL -> "marketplace_wb"

        Screen.OZON_CHOOSE,
        Screen.OZON_FBS_HUB,
        Screen.OZON_FBS_BATCH_ASSEMBLY,
        Screen.OZON_FBS_POSTING_DETAIL,
        Screen.OZON_SUPPLIES,
        Screen.OZON_SUPPLY_DETAIL,
        Screen.OZON_CARGO_MENU,
        Screen.OZON_CARGO_SCAN,
        Screen.OZON_CARGO_INFO,
        Screen.OZON_CARGO_SETTINGS -> "marketplace_ozon"

        else -> null
    }

    /**
     * Shortcuts are numbered from 1 in the fixed order marketplace, collection, assembly, skipping
     * hidden ones; with marketplace hidden, collection is 1 and assembly 2. The marketplace
     * shortcut also needs WB or Ozon to be both configured and enabled.
     */
    fun homeShortcuts(
        context: Context,
        wbConfigured: Boolean = true,
        ozonConfigured: Boolean = true
    ): List<HomeShortcut> {
        val result = mutableListOf<HomeShortcut>()
        var index = 1

        if (isMarketplaceEnabled(context) && (
                (wbConfigured && isMarketplaceWbEnabled(context)) ||
                    (ozonConfigured && isMarketplaceOzonEnabled(context))
                )) {
            result += HomeShortcut(index++, Screen.MARKETPLACE_CHOOSE, ResStr.s(R.string.home_marketplace))
        }
        if (isCollectionEnabled(context)) {
            result += HomeShortcut(index++, Screen.COLLECTION_HOME, ResStr.s(R.string.home_collection))
        }
        if (isAssemblyTasksEnabled(context)) {
            result += HomeShortcut(index++, Screen.ASSEMBLY_HOME, ResStr.s(R.string.home_assembly))
        }
        return result
    }

    data class HomeShortcut(
        val number: Int,
        val screen: Screen,
        val title: String
    )

    /**
     * Only turns toggles on; a section outside the plan keeps its stored value until
     * disableNotInPlan clears it. With no plan stored, all five toggles are set to true.
     */
    private fun enableAllAllowed(context: Context) {
        val editor = prefs(context).edit()
        if (isPlanSectionAllowed(context, "marketplace")) editor.putBoolean(KEY_MARKETPLACE, true)
        if (isPlanSectionAllowed(context, "marketplace_wb")) editor.putBoolean(KEY_MARKETPLACE_WB, true)
        if (isPlanSectionAllowed(context, "marketplace_ozon")) editor.putBoolean(KEY_MARKETPLACE_OZON, true)
        if (isPlanSectionAllowed(context, "collection")) editor.putBoolean(KEY_COLLECTION, true)
        if (isPlanSectionAllowed(context, "assembly_tasks")) editor.putBoolean(KEY_ASSEMBLY_TASKS, true)
        editor.apply()
    }

    /**
     * The parent marketplace toggle is cleared on its own rule, whatever the WB and Ozon entries
     * are.
     */
    private fun disableNotInPlan(context: Context, allowed: Set<String>) {
        val editor = prefs(context).edit()
        if ("collection" !in allowed) editor.putBoolean(KEY_COLLECTION, false)
        if ("assembly_tasks" !in allowed) editor.putBoolean(KEY_ASSEMBLY_TASKS, false)
        if ("marketplace_wb" !in allowed) editor.putBoolean(KEY_MARKETPLACE_WB, false)
        if ("marketplace_ozon" !in allowed) editor.putBoolean(KEY_MARKETPLACE_OZON, false)
        if ("marketplace" !in allowed) editor.putBoolean(KEY_MARKETPLACE, false)
        editor.apply()
    }

    /**
     * Gives keys such as company_modules_42_wb for company 42.
     */
    private fun companyKeyPrefix(companyId: Long) = "company_modules_$companyId"

    private fun hasCompanyToggles(context: Context, companyId: Long): Boolean {
        val prefix = companyKeyPrefix(companyId)
        // The _saved flag tells a real snapshot apart from defaults, since every other snapshot
        // key defaults to true.
        return prefs(context).getBoolean("${prefix}_saved", false)
    }

    private fun saveCompanyToggles(context: Context, companyId: Long) {
        val prefix = companyKeyPrefix(companyId)
        prefs(context).edit()
            .putBoolean("${prefix}_saved", true)
            .putBoolean("${prefix}_marketplace", localEnabled(context, KEY_MARKETPLACE, true))
            .putBoolean("${prefix}_wb", localEnabled(context, KEY_MARKETPLACE_WB, true))
            .putBoolean("${prefix}_ozon", localEnabled(context, KEY_MARKETPLACE_OZON, true))
            .putBoolean("${prefix}_collection", localEnabled(context, KEY_COLLECTION, true))
            .putBoolean("${prefix}_assembly", localEnabled(context, KEY_ASSEMBLY_TASKS, true))
            .apply()
    }

    private fun restoreCompanyToggles(context: Context, companyId: Long) {
        val prefix = companyKeyPrefix(companyId)
        val source = prefs(context)
        // Without a snapshot the live toggles are left untouched.
        if (!source.getBoolean("${prefix}_saved", false)) return
        // Any snapshot entry that is missing restores as true.
        prefs(context).edit()
            .putBoolean(KEY_MARKETPLACE, source.getBoolean("${prefix}_marketplace", true))
            .putBoolean(KEY_MARKETPLACE_WB, source.getBoolean("${prefix}_wb", true))
            .putBoolean(KEY_MARKETPLACE_OZON, source.getBoolean("${prefix}_ozon", true))
            .putBoolean(KEY_COLLECTION, source.getBoolean("${prefix}_collection", true))
            .putBoolean(KEY_ASSEMBLY_TASKS, source.getBoolean("${prefix}_assembly", true))
            .apply()
    }

    private fun persistCurrentCompanyToggles(context: Context) {
        val companyId = getCurrentCompanyId(context) ?: return
        if (companyId > 0L) saveCompanyToggles(context, companyId)
    }

    /**
     * The default 0 maps to null, so any id of zero or below means no current company.
     */
    private fun getCurrentCompanyId(context: Context): Long? =
        prefs(context).getLong(KEY_CURRENT_COMPANY_ID, 0L).takeIf { it > 0L }

    private fun setCurrentCompanyId(context: Context, companyId: Long) {
        prefs(context).edit().putLong(KEY_CURRENT_COMPANY_ID, companyId).apply()
    }

    private fun localEnabled(context: Context, key: String, default: Boolean): Boolean =
        prefs(context).getBoolean(key, default)

    private fun isPlanSectionAllowed(context: Context, section: String): Boolean {
        val allowed = planSections(context)
        // No plan sections stored: every section is allowed.
        if (allowed.isEmpty()) return true
        return section in allowed
    }

    private fun planSections(context: Context): Set<String> {
        // A null stored value becomes an empty string, and entries are trimmed and blanks dropped,
        // e.g. "collection, ,wb" gives {collection, wb}.
        val raw = prefs(context).getString(KEY_PLAN_SECTIONS, "")?.trim().orEmpty()
        if (raw.isEmpty()) return emptySet()
        return raw.split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()
    }

    /**
     * Live toggles, plan, current company id and every company snapshot share this one private
     * file.
     */
    private fun prefs(context: Context) =
        context.getSharedPreferences("modules_settings", Context.MODE_PRIVATE)
}
