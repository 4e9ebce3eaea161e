/*
 * Holds an absolute file name and answers questions about its folders using Apache Commons IO
 * FilenameUtils. The name is checked and stored with forward slashes. The private split walks the
 * parent path upward to build the folder list. pathsize, getRoot, getFolderByIndex and
 * getPathByIndex all index into that list, which never includes the file name. Static join helpers
 * build path strings from pieces.
 */
package com.valmetro.framework.content.document;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

public class Filename implements Serializable {

   private static final long serialVersionUID = -4235166996321130117L;

   // static final variables
   private static final String SYSTEM_SEPARATOR = FilenameUtils.separatorsToUnix("/");

   // instance variables
   private String m_filename;

   private Filename() {
      super();
   }

   public Filename(String filename)
   throws IllegalArgumentException {
      super();
      this.setFilename(filename);
   }

   public String getFilename() {
      return m_filename;
   }

   public void setFilename(String filename)
   throws IllegalArgumentException {
      // Stores the checked, slash-normalised form, so getFilename may differ from the input; for
      // example, C:\docs\a.txt becomes C:/docs/a.txt.
      m_filename = validateFilename(filename);
   }

   public String getPath() {
      return FilenameUtils.getPath(m_filename);
   }

   public String getFullPathNoEndSeparator() {
      return FilenameUtils.getFullPathNoEndSeparator(m_filename);
   }

   public String getName() {
      return FilenameUtils.getName(m_filename);
   }

   public String getRoot() {
      // The root is the first folder below the prefix; for example, /a/b/c.txt gives "a".
      String[] paths = this.split();

      return (paths[0]);
   }

   public String getRootAsPath() {
      return (SYSTEM_SEPARATOR + this.getRoot());
   }

   private String validateFilename(String filename)
   throws IllegalArgumentException {
      if (filename == null) {
         throw new IllegalArgumentException("Filename cannot be null.");
      }
      else if (filename.trim().length() == 0) {
         throw new IllegalArgumentException("Filename cannot be spaces or an empty string.");
      }

      // getPrefix is empty for relative names such as docs/a.txt and null for names it cannot
      // parse, and both are rejected; prefixes such as "/" or "C:\" pass.
      String prefix = FilenameUtils.getPrefix(filename);
      if ((prefix == null) || (prefix.length() < 1)) {
         throw new IllegalArgumentException("Filename must be absolute path, relative paths are not permitted:" + filename);
      }

      // A name ending in a separator, such as /a/b/, has no name part and is rejected; Filepath
      // accepts it.
      String name = FilenameUtils.getName(filename);
      if ((name == null) || (name.trim().length() < 1)) {
         throw new IllegalArgumentException("Missing name in filename:" + filename);
      }

      return FilenameUtils.separatorsToUnix(filename);
   }

   public int pathsize() {
      return split().length;
   }

   public String getPathByIndex(int index)
   throws IndexOutOfBoundsException {
      String path = null;

      String[] folders = this.split();
      int numberOfFolders = folders.length;
      if (index < 0) {
         throw new IndexOutOfBoundsException("index < 0");
      }
      else if (index >= numberOfFolders) {
         throw new IndexOutOfBoundsException("index" + String.valueOf(index) + " exceeds number of folders=" + String.valueOf(numberOfFolders));
      }

      // Builds the path cumulatively from the root. For /a/b/c.txt and index 1, join("/", "a") is
      // followed by a join with "b", giving the path to folder b.
      for (int i = 0; (i <= index); i++) {
         path = join( (path == null ? SYSTEM_SEPARATOR : path), folders[i]);
      }

      return path;
   }

   public String getFolderByIndex(int index)
   throws IndexOutOfBoundsException {
      String[] folders = this.split();
      int numberOfFolders = folders.length;
      if (index < 0) {
         throw new IndexOutOfBoundsException("index < 0");
      }
      else if (index >= numberOfFolders) {
         throw new IndexOutOfBoundsException("index" + String.valueOf(index) + " exceeds number of folders=" + String.valueOf(numberOfFolders));
      }

      return folders[index];
   }

   private String[] split() {
      ArrayList elements = new ArrayList();
      // Walks upward. For /a/b/c.txt it starts at /a/b and inserts b, moves to a and inserts it at
      // the front, then stops at the empty string, giving {a, b}.
      String path = getFullPathNoEndSeparator();
      while ( (path != null) && (path.length() > 0)) {
         elements.add(0, FilenameUtils.getName(path));
         path = FilenameUtils.getPathNoEndSeparator(path);
      }

      return (String[]) elements.toArray(new String[0]);
   }

   public static String join(String[] subpaths) {
      String filename = null;

      for (int i = 0; ( (subpaths != null) && (i < subpaths.length)); i++) {
         if ( (subpaths[i] != null) && (subpaths[i].trim().length() > 0)) {
            // Null and blank pieces are skipped, and an empty string seeds the first concat; the
            // result is null when no piece is usable. concat discards the earlier result when a
            // piece is absolute.
            filename = FilenameUtils.concat(filename == null ? "" : filename, subpaths[i]);
         }
      }

      return filename;
   }

   public static String join(String path1, String path2) {
      return FilenameUtils.concat(path1, path2);
   }

   // *** debug methods ***
   @Override
   public String toString() {
      StringBuffer buf = new StringBuffer();

      String nullValue = "null";
      buf.append("Filename: filename=" + (m_filename == null ? nullValue : m_filename.toString()) + "\n");

      return buf.toString();
   }
}
