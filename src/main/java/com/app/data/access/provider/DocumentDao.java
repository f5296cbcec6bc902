package com.app.data.access.provider;

import android.text.TextUtils;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;

import com.velraria.data.model.DocumentFile;
import com.velraria.data.model.MediaCategory;
import com.pelnemex.storage.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class DocumentDao  extends BaseProvider {

    /**
     * Extensions are lower-case and have no dot, because buildExtensionSelection adds the leading
     * '.' and lower-cases both sides. Other has no entry here.
     */
    public static HashMap<DocumentType, String[]> typeExtensions= new HashMap<DocumentType, String[]>();
    static {
        typeExtensions.put(DocumentType.Doc, new String[]{"doc","docx"});
        typeExtensions.put(DocumentType.Ppt, new String[]{"ppt","pptx"});
        typeExtensions.put(DocumentType.Xls, new String[]{"xls","xlsx"});
        typeExtensions.put(DocumentType.Txt, new String[]{"txt"});
        typeExtensions.put(DocumentType.Pdf, new String[]{"pdf"});
        typeExtensions.put(DocumentType.Epub, new String[]{"epub"});
        typeExtensions.put(DocumentType.Zip, new String[]{"zip","rar","7z","gz"});
        typeExtensions.put(DocumentType.Apk, new String[]{"apk"});
        typeExtensions.put(DocumentType.Chm, new String[]{"chm"});
        typeExtensions.put(DocumentType.Html, new String[]{"html","htm"});

        typeExtensions.put(DocumentType.Cbc, new String[]{"cbc"});
        typeExtensions.put(DocumentType.Cbr, new String[]{"cbr"});
        typeExtensions.put(DocumentType.Cbz, new String[]{"cbz"});
        typeExtensions.put(DocumentType.Djvu, new String[]{"djvu"});
        typeExtensions.put(DocumentType.Fb2, new String[]{"fb2"});
        typeExtensions.put(DocumentType.Lit, new String[]{"lit"});
        typeExtensions.put(DocumentType.Lrf, new String[]{"lrf"});
        typeExtensions.put(DocumentType.Mobi, new String[]{"mobi"});
        typeExtensions.put(DocumentType.Odt, new String[]{"odt"});
        typeExtensions.put(DocumentType.Pdb, new String[]{"pdb"});

        typeExtensions.put(DocumentType.Pml, new String[]{"pml"});
        typeExtensions.put(DocumentType.Prc, new String[]{"prc"});
        typeExtensions.put(DocumentType.Rb, new String[]{"rb"});
        typeExtensions.put(DocumentType.Rtf, new String[]{"rtf"});
        typeExtensions.put(DocumentType.Snb, new String[]{"snb"});
        typeExtensions.put(DocumentType.Tcr, new String[]{"tcr"});

    }


    public enum DocumentType{
        Doc, Ppt, Xls, Txt, Pdf, Epub, Zip, Apk,Chm, Html,
        Cbc,Cbr,Cbz,Djvu,Fb2,Lit,Lrf,Mobi,Odt,Pdb,Pml,Prc,Rb,Rtf,Snb,Tcr,
        Other;

    }
    public DocumentDao(Context context, boolean useInternal) {
        super(context);
        useInternalStorage(useInternal);
    }

    /**
     * Switches the base URI between the internal and external files volume. It can be called again
     * later to retarget the queries that follow.
     */
    public void useInternalStorage(boolean internal) {
        if (internal) {
            this.setUri(MediaStore.Files.getContentUri("internal"));
        } else {
            this.setUri(MediaStore.Files.getContentUri("external"));
        }
    }

    public DocumentFile findByUri(Uri uri) {
        return (DocumentFile) getFirst(queryCursor(uri, null, null, null, null));
    }

    public long[] statByTypes(DocumentType[] types) {
        if (types == null) {
            // A null argument means every mapped type, so the statistics cover all known document
            // extensions.
            Set<DocumentType> keySet = typeExtensions.keySet();
            types = keySet.toArray(new DocumentType[keySet.size()]);
        }

        List<String> allExtensions = new ArrayList<>();
        // Flattens the extension arrays of the given types, e.g. {Doc, Zip} gives doc, docx, zip,
        // rar, 7z, gz, which statByExtensions then matches in one query.
        for (DocumentType type : types) {
            String[] extensions = typeExtensions.get(type);
            for (String s : extensions) {
                allExtensions.add(s);
            }
        }

        return statByExtensions(allExtensions.toArray(new String[allExtensions.size()]));
    }

    public long[] statByExtensions(String[] extensions) {

        String selection = buildExtensionSelection(extensions);

        // Both aggregates come back in one row. Column 0 is the number of matching files and
        // column 1 their total size in bytes, with the size cast so the sum is taken over
        // integers.
        String[] statSysCols = {"COUNT(*)", "SUM(CAST(" + FileColumns.SIZE + " AS BIGINT))"};
        Cursor c = queryCursor(contentUri, statSysCols, selection, null, null);

        long count = 0, count2 = 0;
        // If the cursor is null or empty both results stay 0, so callers always get a two-element
        // array of {count, totalSize}.
        if (c != null && c.moveToFirst()) {
            count = c.getLong(0);
            count2 = c.getLong(1);
        }
        closeCursor(c);
        return new long[]{count, count2};
    }

    public List<MediaCategory> listCategories(DocumentType[] docTypes) {

        // Returns null rather than an empty list when no types are requested, so callers have to
        // check for both.
        if (docTypes == null || docTypes.length == 0) {
            return null;
        }

        List<MediaCategory> categories = new ArrayList<MediaCategory>();
        for (DocumentType docType : docTypes) {
            String selection = this.buildExtensionSelection(typeExtensions.get(docType));
            // Every matching row is fetched only to read getCount, and the cursor is closed right
            // after. Types with zero matches are left out of the list.
            Cursor c = this.queryCursor(contentUri, null, selection, null, null);
            if (c != null) {
                int count = c.getCount();
                c.close();
                if (count > 0) {
                    MediaCategory catgry = new MediaCategory();
                    // The category id and label both come from the enum name, e.g. Pdf gives the
                    // id "pdf" and the label "PDF".
                    catgry.categoryId = docType.name().toLowerCase(Locale.getDefault());
                    catgry.showName = docType.name().toUpperCase(Locale.getDefault());
                    catgry.canDelete = true;
                    catgry.count = count;
                    catgry.fileCategory = docType;
                    categories.add(catgry);
                }
            }
        }
        return categories;
    }

    public List<DocumentFile> listByType(DocumentType docType) {
        if (docType == null) return null;
        String selection = this.buildExtensionSelection(typeExtensions.get(docType));
        return queryList(null, selection, null, null);
    }

    public List<DocumentFile> listByExtensions(String[] extensions) {
        if (extensions == null || extensions.length < 1) return null;
        String selection = this.buildExtensionSelection(extensions);
        return queryList(null, selection, null, null);
    }

    /**
     * Builds one parenthesised OR condition that compares the lower-cased _data path with '%.ext',
     * so matching ignores case and looks only at the end of the path. For example, {"pdf","epub"}
     * gives (LOWER(_data) LIKE LOWER('%.pdf') OR LOWER(_data) LIKE LOWER('%.epub')).
     */
    public String buildExtensionSelection(String[] extensions) {
        StringBuilder wholeCondition = new StringBuilder();
        wholeCondition.append("(");
        for (int i = 0; i < extensions.length; i++) {
            wholeCondition.append("LOWER(");
            wholeCondition.append(FileColumns.DATA).append(")");
            // quotes are doubled so an extension cannot end the SQL string literal
            String extension = extensions[i] == null ? null : extensions[i].replace("'", "''");
            wholeCondition.append(" LIKE LOWER('%." + extension + "')");
            if (i != extensions.length - 1) wholeCondition.append(" OR ");
        }
        wholeCondition.append(")");
        return wholeCondition.toString();
    }

    @Override
    public ContentValues toValues(Object object) {
        return buildValues((DocumentFile) object);
    }

    public ContentValues buildValues(DocumentFile f) {
        return null;
    }

    @Override
    public Object fromCursor(Cursor cursor) {
        return toDocument(cursor);
    }

    public DocumentFile toDocument(Cursor c) {
        DocumentFile doc = new DocumentFile();
        doc.mediaId = c.getString(c.getColumnIndexOrThrow(FileColumns._ID));
        doc.showName = c.getString(c.getColumnIndexOrThrow(FileColumns.DISPLAY_NAME));
        doc.path = c.getString(c.getColumnIndexOrThrow(FileColumns.DATA));
        doc.size = c.getLong(c.getColumnIndexOrThrow(FileColumns.SIZE));
        doc.modifiedDate = c.getLong(c.getColumnIndexOrThrow(FileColumns.DATE_MODIFIED));
        doc.addedDate = c.getLong(c.getColumnIndexOrThrow(FileColumns.DATE_ADDED));

        // A null path is replaced by an empty string so new File never receives null; such a
        // document then reports exists = false.
        doc.path = (doc.path == null) ? "" : doc.path;
        File docFile = new File(doc.path);
        if (docFile.exists()) {
            doc.exists = true;
            // Whether the document can be deleted is taken from whether the file is writable. A
            // missing file is never deletable.
            doc.canDelete = docFile.canWrite();
        } else {
            doc.exists = false;
            doc.canDelete = false;
        }
        // When the provider gives no display name, the name is taken from the path. The extension
        // is derived only when a path is present.
        if (TextUtils.isEmpty(doc.showName)) {
            doc.showName = FileUtils.getFileName(doc.path);
        }
        if (!TextUtils.isEmpty(doc.path)) {
            doc.extension = FileUtils.getExtension(doc.path);
        }
        return doc;
    }
}
