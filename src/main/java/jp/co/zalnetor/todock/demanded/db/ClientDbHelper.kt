/*
 * Builds client.db on first open by running each SQL asset script under sql/create, then each
 * under sql/insert. onUpgrade runs no scripts. getText and isUpgrade are private and are not
 * called here.
 */
package jp.co.zalnetor.todock.demanded.db

import android.content.Context
import android.content.res.AssetManager
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.nio.charset.Charset

class ClientDbHelper: SQLiteOpenHelper {
    constructor(context: Context) : super(context, DB_NAME, null, DB_VERSION) {
        this.context = context
        this.dbPath = context.getDatabasePath(DB_NAME)
    }
    private var dbPath: File


    companion object {
        const val DB_NAME: String = "client.db"
        const val DB_VERSION: Int = 1
        const val CREATE_SQL_DIR: String = "sql/create"
        const val INSERT_SQL_DIR: String = "sql/insert"

    }
    private var context: Context


    override fun onCreate(db: SQLiteDatabase) {
        var asset: AssetManager = context.resources.assets

        // Create scripts run first so their tables exist before the insert scripts add rows.
        execSql(asset, db, CREATE_SQL_DIR)
        execSql(asset, db, INSERT_SQL_DIR)
    }

    /**
     * Runs no scripts on a version change; it only fetches the asset manager.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        var asset: AssetManager = context.resources.assets
    }


    private fun execSql(asset: AssetManager, db: SQLiteDatabase, dir: String): Boolean {
        var fileDirLists: Array<String>? = asset.list(dir)

        // A null or empty listing runs nothing. Each file's whole text goes to one execSQL call,
        // which runs a single statement.
        fileDirLists?.forEach { scriptFile ->

            var input: InputStream = asset.open("${dir}/${scriptFile}")
            var output: ByteArrayOutputStream = ByteArrayOutputStream()
            input.use { open -> open.copyTo(output) }
            // toString decodes the bytes with the platform default charset.
            db.execSQL(output.toString())
        }

        return true
    }

    private fun getText(stream: InputStream): String {
        val output: ByteArrayOutputStream = ByteArrayOutputStream()
        val temp: ByteArray = ByteArray(4096)
        var size: Int = 0

        while (true) {
            size = stream.read(temp)
            // The loop ends when read returns -1 at end of stream, and also on 0.
            if (size <= 0) {
                break
            }
            output.write(temp, 0, size)
        }

        val b: ByteArray = output.toByteArray()

        return String(b, Charset.forName("UTF8"))
    }

    private fun isUpgrade(oldVersion: Int, newVersion: Int, targetVersion: Int) : Boolean {
        // For example, with old 1 and new 3, target 2 gives true and target 1 gives false.
        return oldVersion < targetVersion && targetVersion <= newVersion
    }
}
