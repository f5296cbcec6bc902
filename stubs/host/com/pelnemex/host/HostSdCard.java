package com.pelnemex.host;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsProvider;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Host side, not the app: the phone's second storage (a memory card) and the system's documents
 * provider for it (com.android.externalstorage.documents), through which an app writes to the card
 * once the user has granted it the card's tree. The card is the folder the environment variable
 * SECONDARY_STORAGE names, as on a phone; it is in the phone when that folder exists before the app
 * starts ({@link #insert()}). Its documents are "VOLUME:relative/path", VOLUME being the folder's name.
 * The system's folder picker (OPEN_DOCUMENT_TREE): the user picks the card's root.
 */
public class HostSdCard extends DocumentsProvider {
    static final String AUTHORITY = "com.android.externalstorage.documents";

    /** The card's folder, or null when the phone has none. */
    public static File card() {
        String paths = System.getenv("SECONDARY_STORAGE");
        return paths == null ? null : new File(paths.split(":")[0]);
    }

    /** Puts the card into the phone (its folder made); before the app starts. */
    public static File insert() {
        card().mkdirs();
        return card();
    }

    /** The folder picker's answer: the card's tree, granted for good; a cancel when there is no card. */
    static Instrumentation.ActivityResult pickTree() {
        if (card() == null || !card().isDirectory()) {
            return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, null);
        }
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(HostSdCard.class).create(info);
        Intent tree = new Intent().setData(DocumentsContract.buildTreeDocumentUri(AUTHORITY, card().getName() + ":"))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        System.out.println("host: the card's tree picked: " + tree.getData());
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, tree);
    }

    private static File file(String documentId) throws FileNotFoundException {
        int colon = documentId.indexOf(':');
        if (colon < 0 || !documentId.substring(0, colon).equals(card().getName())) {
            throw new FileNotFoundException(documentId);
        }
        return new File(card(), documentId.substring(colon + 1));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        MatrixCursor roots = new MatrixCursor(new String[]{DocumentsContract.Root.COLUMN_ROOT_ID,
                DocumentsContract.Root.COLUMN_DOCUMENT_ID, DocumentsContract.Root.COLUMN_FLAGS, DocumentsContract.Root.COLUMN_TITLE});
        // The root offers only is-child support here. Android's card root also reports free space
        // and support for creating and searching documents.
        roots.addRow(new Object[]{card().getName(), card().getName() + ":",
                DocumentsContract.Root.FLAG_SUPPORTS_IS_CHILD, card().getName()});
        return roots;
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException {
        MatrixCursor rows = new MatrixCursor(COLUMNS);
        addRow(rows, documentId);
        return rows;
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder) throws FileNotFoundException {
        MatrixCursor rows = new MatrixCursor(COLUMNS);
        String[] children = file(parentDocumentId).list();
        for (String child : children == null ? new String[0] : children) {
            addRow(rows, parentDocumentId + (parentDocumentId.endsWith(":") ? "" : "/") + child);
        }
        return rows;
    }

    private static final String[] COLUMNS = {DocumentsContract.Document.COLUMN_DOCUMENT_ID,
            DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_MIME_TYPE,
            DocumentsContract.Document.COLUMN_SIZE, DocumentsContract.Document.COLUMN_FLAGS};

    private static void addRow(MatrixCursor rows, String documentId) throws FileNotFoundException {
        File file = file(documentId);
        // Every file is application/octet-stream and supports only deletion here. Android's
        // external storage provider takes the type from the file's extension and marks files
        // writable.
        rows.addRow(new Object[]{documentId, file.getName(), file.isDirectory() ? DocumentsContract.Document.MIME_TYPE_DIR
                : "application/octet-stream", file.length(), DocumentsContract.Document.FLAG_SUPPORTS_DELETE});
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(documentId), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public boolean isChildDocument(String parentDocumentId, String documentId) {
        return documentId.startsWith(parentDocumentId);
    }

    @Override
    public void deleteDocument(String documentId) throws FileNotFoundException {
        File file = file(documentId);
        if (!delete(file)) {
            throw new FileNotFoundException("can't delete " + documentId);
        }
        System.out.println("host: the card's document deleted: " + documentId);
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            delete(child);
        }
        return file.delete();
    }
}
