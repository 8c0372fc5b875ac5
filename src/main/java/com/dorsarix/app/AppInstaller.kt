/*
 * Checks a downloaded APK and then hands it to the system installer. installApk first calls
 * checkReadiness, which compares SHA-256 fingerprints of the first signer of the installed package
 * and of the APK archive. The result decides whether to show an error, call the uninstall
 * callback, or go on. When installation can go ahead, the code checks unknown-source permission on
 * Android O and later and wraps the file in a FileProvider URI. It then grants read access on that
 * URI to every activity that resolves the intent and starts ACTION_INSTALL_PACKAGE, falling back
 * to ACTION_VIEW. Errors are reported through showMessage instead of being thrown.
 */
package com.dorsarix.app

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.FileProvider
import java.io.File
import java.security.MessageDigest

object AppInstaller {

    /**
     * Before Android O, installing from unknown sources is not a per-app permission, so this
     * returns true without asking.
     */
    fun canRequestPackageInstalls(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.packageManager.canRequestPackageInstalls()
        } else {
            true
        }
    }

    enum class InstallReadiness {
        READY,
        FRESH_INSTALL,
        NEED_UNINSTALL_DIFFERENT_SIGNATURE,
        APK_NOT_FOUND
    }

    /** Проверка перед системным установщиком: файл, подпись, пересборка с другим ключом. */
    fun checkReadiness(
        context: Context,
        apkFile: File,
        packageName: String
    ): InstallReadiness {
        // If any step throws, the result falls back to READY, so a failed check does not by itself
        // stop the install.
        return runCatching {
            // A file shorter than 1024 bytes, such as an empty or cut-off download, is treated the
            // same as a missing file.
            if (!apkFile.exists() || apkFile.length() < 1024L) return InstallReadiness.APK_NOT_FOUND
            // If the installed package's signature cannot be read (not installed, or the lookup
            // failed), the APK is treated as a fresh install.
            val installedSig = installedAppSignatureSha256(context, packageName) ?: return InstallReadiness.FRESH_INSTALL
            // An unreadable archive signature does not block the install; the result is READY.
            val apkSig = apkSignatureSha256(context, apkFile) ?: return InstallReadiness.READY
            // Both values are lowercase hex digests of the first signer, so a plain string
            // comparison decides whether the signatures match.
            if (installedSig == apkSig) InstallReadiness.READY else InstallReadiness.NEED_UNINSTALL_DIFFERENT_SIGNATURE
        }.getOrDefault(InstallReadiness.READY)
    }

    /**
     * Returns true only when an installer or viewer activity was started. canRequestInstalls comes
     * from the caller, and activities are started through the startActivity callback.
     */
    fun installApk(
        context: Context,
        apkFile: File,
        packageName: String,
        canRequestInstalls: Boolean,
        startActivity: (Intent) -> Unit,
        showMessage: (String) -> Unit,
        onNeedUninstall: (() -> Unit)? = null
    ): Boolean {
        return runCatching {
            when (checkReadiness(context, apkFile, packageName)) {
                InstallReadiness.APK_NOT_FOUND -> {
                    showMessage(ResStr.s(R.string.installer_apk_not_found))
                    false
                }
                InstallReadiness.NEED_UNINSTALL_DIFFERENT_SIGNATURE -> {
                    showMessage(ResStr.s(R.string.installer_wrong_signature))
                    // Beyond the message, this class takes no uninstall action itself; a null
                    // callback means nothing else happens.
                    onNeedUninstall?.invoke()
                    false
                }
                InstallReadiness.FRESH_INSTALL, InstallReadiness.READY -> {
                    // Opens this package's unknown-sources settings screen and returns false. The
                    // caller must call installApk again after the user grants the permission.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !canRequestInstalls) {
                        startActivity(
                            Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
                                data = Uri.parse("package:$packageName")
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                        )
                        showMessage(ResStr.s(R.string.installer_allow_unknown_sources))
                        return@runCatching false
                    }

                    val appContext = context.applicationContext
                    // The authority is built from packageName, so the name passed in must also
                    // prefix a registered FileProvider authority. getUriForFile throws
                    // IllegalArgumentException when no provider matches or the file lies outside
                    // the provider's configured paths.
                    val downloadedFileUri = try {
                        FileProvider.getUriForFile(
                            appContext,
                            "$packageName.fileprovider",
                            apkFile
                        )
                    } catch (_: IllegalArgumentException) {
                        showMessage(ResStr.s(R.string.installer_cannot_open_apk, apkFile.absolutePath))
                        return@runCatching false
                    }

                    // Below Android O, the APK is opened with ACTION_VIEW instead of
                    // ACTION_INSTALL_PACKAGE.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        val viewIntent = buildViewIntent(downloadedFileUri, appContext)
                        grantUriToInstallers(appContext, downloadedFileUri, viewIntent)
                        runCatching { startActivity(viewIntent) }
                            .onFailure { showMessage(ResStr.s(R.string.installer_cannot_open)) }
                            .isSuccess
                    } else {
                        val installIntent = Intent(Intent.ACTION_INSTALL_PACKAGE).apply {
                            setDataAndType(downloadedFileUri, "application/vnd.android.package-archive")
                            // Putting the URI into ClipData lets FLAG_GRANT_READ_URI_PERMISSION
                            // apply through the clip as well as through the data field.
                            clipData = ClipData.newUri(
                                appContext.contentResolver,
                                ResStr.s(R.string.about_update_channel),
                                downloadedFileUri
                            )
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            // Marks the request so the installer does not treat it as coming from
                            // an unknown source.
                            putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
                        }
                        // Grants read access explicitly to each matching activity, in addition to
                        // the intent flag.
                        grantUriToInstallers(appContext, downloadedFileUri, installIntent)
                        // If starting the install intent throws, for example when no activity
                        // handles it, the code retries with a VIEW intent. The grants are
                        // recomputed for that intent.
                        runCatching { startActivity(installIntent); true }.getOrElse {
                            val fallback = buildViewIntent(downloadedFileUri, appContext)
                            grantUriToInstallers(appContext, downloadedFileUri, fallback)
                            runCatching { startActivity(fallback) }
                                .onFailure { showMessage(ResStr.s(R.string.installer_cannot_open)) }
                                .isSuccess
                        }
                    }
                }
            }
        }.getOrElse { showMessage(ResStr.s(R.string.installer_open_failed, it.message ?: it.javaClass.simpleName)); false }
    }

    /**
     * Builds the ACTION_VIEW intent used below Android O and as the fallback, with the same MIME
     * type, ClipData and read grant as the install intent.
     */
    private fun buildViewIntent(downloadedFileUri: Uri, context: Context): Intent =
        Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(downloadedFileUri, "application/vnd.android.package-archive")
            clipData = ClipData.newUri(
                context.contentResolver,
                ResStr.s(R.string.about_update_channel),
                downloadedFileUri
            )
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

    /**
     * Resolve entries without activityInfo are skipped. A failed grant for one package is ignored,
     * and the loop goes on to the next.
     */
    private fun grantUriToInstallers(context: Context, downloadedFileUri: Uri, intent: Intent) {
        val installers = context.packageManager.queryIntentActivities(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        for (resolveInfo in installers) {
            val targetPackage = resolveInfo.activityInfo?.packageName ?: continue
            runCatching {
                context.grantUriPermission(
                    targetPackage,
                    downloadedFileUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
        }
    }

    /**
     * Opens the system app details screen for packageName, where the app can be uninstalled. It
     * calls context.startActivity directly, so exceptions reach the caller.
     */
    fun openAppDetailsForUninstall(context: Context, packageName: String) {
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.parse("package:$packageName")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        )
    }

    /**
     * Uses GET_SIGNING_CERTIFICATES from Android P and GET_SIGNATURES before that. A lookup
     * failure, such as an unknown package, yields null.
     */
    private fun installedAppSignatureSha256(context: Context, packageName: String): String? =
        runCatching {
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageManager.GET_SIGNING_CERTIFICATES
            } else {
                @Suppress("DEPRECATION")
                PackageManager.GET_SIGNATURES
            }
            @Suppress("DEPRECATION")
            val info = context.packageManager.getPackageInfo(packageName, flags)
            signatureSha256(info)
        }.getOrNull()

    private fun apkSignatureSha256(context: Context, apkFile: File): String? =
        runCatching {
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageManager.GET_SIGNING_CERTIFICATES
            } else {
                @Suppress("DEPRECATION")
                PackageManager.GET_SIGNATURES
            }
            val apkPath = apkFile.absolutePath
            @Suppress("DEPRECATION")
            val info = context.packageManager.getPackageArchiveInfo(apkPath, flags) ?: return null
            val appInfo = info.applicationInfo ?: return null
            appInfo.sourceDir = apkPath
            appInfo.publicSourceDir = apkPath
            signatureSha256(info)
        }.getOrNull()

    /**
     * Only the first signer is hashed. It comes from apkContentsSigners on Android P and later,
     * and a null or empty signer list gives null. Each digest byte becomes two lowercase hex
     * digits, so a byte of -1 prints as "ff" and a 32-byte SHA-256 becomes 64 characters.
     */
    private fun signatureSha256(info: PackageInfo): String? {
        val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            info.signingInfo?.apkContentsSigners
        } else {
            @Suppress("DEPRECATION")
            info.signatures
        } ?: return null
        if (signatures.isEmpty()) return null
        val digest = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray())
        return digest.joinToString("") { byte -> "%02x".format(byte) }
    }
}
