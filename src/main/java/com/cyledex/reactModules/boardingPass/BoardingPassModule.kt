package com.cyledex.reactModules.boardingPass

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.provider.DocumentsContract
import androidx.core.content.FileProvider
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.zxing.WriterException
import com.cyledex.RequestCode
import com.cyledex.reactModules.sensitiveInfo.SensitiveInfoSingleton
import com.cyledex.realm.RealmBuilder
import com.cyledex.realm.RealmInstanceConfig
import com.cyledex.realm.schema.user.User
import io.sentry.instrumentation.file.SentryFileInputStream
import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class BoardingPassModule(private val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String {
    return NAME
  }

  init {
    // onSaveLocationSelected is static and has no module instance, so the context is kept here for
    // its contentResolver.
    Companion.reactCtx = reactContext
  }

  companion object {
    const val NAME = "BoardingPass"
    /**
     * Page sizes are in PostScript points (1/72 inch), so a width of 280 is about 3.9 inches.
     */
    const val PAGE_WIDTH = 280

    // Last generated PDF, read again when the user picks a save location
    private var boardingPassFile: File? = null
    private lateinit var reactCtx: ReactApplicationContext

    @JvmStatic
    fun onSaveLocationSelected(fileUri: Uri) {
      // Nothing is written until a PDF has been generated, and only the most recent one is copied.
      boardingPassFile?.let {
        try {
          SentryFileInputStream.Factory.create(FileInputStream(it), it).use { inStream ->
            reactCtx.contentResolver.openOutputStream(fileUri)?.use { outStream ->
              val buffer = ByteArray(1024)
              var bytesRead: Int
              // read returns -1 at end of stream; a 2500-byte file is copied as writes of 1024,
              // 1024 and 452 bytes.
              while (inStream.read(buffer).also { bytesRead = it } > 0) {
                outStream.write(buffer, 0, bytesRead)
              }
            }
          }
        } catch (e: IOException) {
          e.printStackTrace()
          try {
            DocumentsContract.deleteDocument(reactCtx.contentResolver, fileUri)
          } catch (ex: Exception) {
            ex.printStackTrace()
          }
        }
        // The secret is not kept once it is copied, or has failed to be.
        it.delete()
      }
    }

    private var boardingPassFileName: String? = null
    const val TITLE = "SHAREKEY Secret Phrase"
    const val PAGE_HEIGHT_PASSPHRASE = 373
    const val PAGE_HEIGHT_PRIVATE_KEY = 213
  }

  /**
   * Prompts the user to save the file to a location on their phone. When the user clicks on Save,
   * this file will be saved to the provided Disk Location.
   */
  private fun promptToSave() {
    val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
    intent.type = "application/pdf"
    intent.putExtra(Intent.EXTRA_TITLE, boardingPassFileName)
    try {
      // boardingPassFile must already hold the new PDF, since onSaveLocationSelected copies from
      // it once a location is picked.
      currentActivity?.startActivityForResult(intent, RequestCode.SAVE_BOARDING_PASS)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Prompts the user to share the PDF file.
   */
  private fun share() {
    val uri = boardingPassFile?.let {
      // The authority must match the FileProvider declared for this package, or getUriForFile
      // throws IllegalArgumentException.
      FileProvider.getUriForFile(
        reactContext,
        reactContext.packageName + ".provider",
        it
      )
    }
    if (uri != null) {
      val shareIntent = Intent(Intent.ACTION_SEND).apply {
        type = "application/pdf"
        putExtra(Intent.EXTRA_STREAM, uri)
        putExtra(Intent.EXTRA_SUBJECT, TITLE)
        putExtra(Intent.EXTRA_TEXT, TITLE)
      }
      currentActivity?.startActivity(Intent.createChooser(shareIntent, "Share Secret Phrase"))
    }
  }

  /**
   * Prompts the user to print the PDF file.
   */
  private fun print() {
    // Get the system print manager
    val printManager = currentActivity?.getSystemService(Context.PRINT_SERVICE) as? PrintManager

    printManager?.let {
      val printAdapter: PrintDocumentAdapter = PdfDocumentAdapter(
        currentActivity!!,
        boardingPassFile?.path ?: ""
      )
      printManager.print(TITLE, printAdapter, null)
    }

  }

  @ReactMethod
  fun save(privateKey: String?, passPhraseString: String?) {
    try {
      boardingPassFile = generatePdf(privateKey, passPhraseString)
      promptToSave()
    } catch (e: IOException) {
      e.printStackTrace()
    } catch (e: WriterException) {
      e.printStackTrace()
    }
  }

  @ReactMethod
  fun print(privateKey: String?, passPhraseString: String?) {
    try {
      boardingPassFile = generatePdf(privateKey, passPhraseString)
      print()
    } catch (e: IOException) {
      e.printStackTrace()
    } catch (e: WriterException) {
      e.printStackTrace()
    }
  }

  @ReactMethod
  fun share(privateKey: String?, passPhraseString: String?) {
    try {
      boardingPassFile = generatePdf(privateKey, passPhraseString)
      share()
    } catch (e: IOException) {
      e.printStackTrace()
    } catch (e: WriterException) {
      e.printStackTrace()
    }
  }

  @ReactMethod
  fun getPDFFileInfo(privateKey: String?, passPhraseString: String?, promise: Promise) {
    try {
      boardingPassFile = generatePdf(privateKey, passPhraseString)
      val uri = boardingPassFile?.let {
        FileProvider.getUriForFile(
          reactContext,
          reactContext.packageName + ".provider",
          it
        ).toString()
      }
      val name = boardingPassFile?.name
      val size = boardingPassFile?.length()?.toDouble()
      val type = "application/pdf"

      // Create a WritableMap and add the file details
      val fileInfo = Arguments.createMap().apply {
        putString("uri", uri)
        putString("name", name)
        putString("type", type)
        // The bridge map has no long type, so the byte count is sent as a double; 0.0 if no file
        // exists.
        putDouble("size", size ?: 0.0)
      }

      // Resolve the promise with the file info
      promise.resolve(fileInfo)
    } catch (e: Exception) {
      e.printStackTrace()
      // Reject the promise with the error
      promise.reject(e)
    }
  }

  /**
   * Generates a formatted filename using the users full name and the 
   * current date.
   *
   * @return The filename, or the title alone if the user can't be looked up.
   */
  @SuppressLint("SimpleDateFormat")
  private fun generateFileName(): String {

    return try {
      val credentialManager = SensitiveInfoSingleton.getInstance(reactContext)
      val realm = RealmBuilder(RealmInstanceConfig.UsersDB).build()
      val query =
        realm.query(User::class, "_id == \$0", credentialManager.userId)
      // With no matching user both names become empty, leaving only the title, bullets and date.
      val user: User? = query.first().find()
      val first = user?.profile?.firstName ?: ""
      val last = user?.profile?.lastName ?: ""

      "$TITLE • $first $last • " + SimpleDateFormat("yyyy-MM-dd").format(Date())
    } catch (e: Exception) {
      // Any failure looking up the user falls back to the bare title rather than failing PDF
      // generation.
      TITLE
    }
  }

  /**
   * Save the boarding pass to a file.
   *
   * @param boardingPass The PdfDocument object containing the boarding pass.
   * @return The File object of the saved boarding pass.
   */
  @Throws(IOException::class, WriterException::class)
  private fun saveToFile(boardingPass: PdfDocument): File {
    // Stored so promptToSave can suggest the same name; a second PDF on the same day reuses the
    // name and replaces the file.
    boardingPassFileName = generateFileName()

    // The app's private cache, which other apps can read only through the FileProvider.
    var file: File = reactContext.cacheDir.resolve(boardingPassFileName + ".pdf")
    try {
      SentryFileOutputStream.Factory.create(FileOutputStream(file), file).use {
        boardingPass.writeTo(it)
      }
    } finally {
      // The document cannot be used after close, so it is closed only once writeTo has returned or failed.
      boardingPass.close()
    }

    return file
  }

  /**
   * Generates a PDF file with either a passphrase or a private key.
   *
   * @param privateKey The private key to include in the PDF, if provided.
   * @param passPhraseString The passphrase to include in the PDF, if provided.
   * @return The generated PDF file.
   * @throws WriterException If there is an error writing the PDF file.
   * @throws IOException If the PDF file cannot be written.
   * @throws IllegalArgumentException If neither privateKey nor passPhraseString is provided.
   */
  @Throws(IOException::class, WriterException::class)
  private fun generatePdf(
    privateKey: String?, passPhraseString: String?
  ): File {

    // Decide which content to render; the passphrase takes precedence
    val mode = if (!passPhraseString.isNullOrBlank()) {
      "passphrase"
    } else if (!privateKey.isNullOrBlank()) {
      "privateKey"
    } else {
      // save, print and share catch only IOException and WriterException; getPDFFileInfo turns
      // this into a promise rejection.
      throw IllegalArgumentException("Either passPhraseString or privateKey must be provided")
    }

    // Create a PDF document
    val pageInfoBuilder = if (mode == "passphrase") {
      PdfDocument.PageInfo.Builder(
        PAGE_WIDTH, PAGE_HEIGHT_PASSPHRASE, 0
      )
    } else {
      PdfDocument.PageInfo.Builder(
        PAGE_WIDTH, PAGE_HEIGHT_PRIVATE_KEY, 0
      )
    }

    // Create the pdf document
    val pageInfo = pageInfoBuilder.create();
    val pdf = PdfDocument()

    // Render the content onto a single page
    val page = pdf.startPage(pageInfo)

    if (mode == "passphrase") {
      // The non-null assertions hold because the mode was chosen from a non-blank value.
      PdfRenderer.renderPassPhrase(passPhraseString!!, page.canvas, reactContext)
    } else if (mode == "privateKey") {
      PdfRenderer.renderPrivateKey(privateKey!!, page.canvas, reactContext)
    }

    // The page must be finished before the document is written.
    pdf.finishPage(page)

    return saveToFile(pdf)
  }
}
