/*
 * Holds an absolute directory or file path, normalised to forward slashes, and exposes its folders
 * by index using FilenameUtils. Unlike Filename it needs no trailing name, so /a/b/ is accepted
 * and hasName reports whether a name is present. The private split and the public static split use
 * the same upward walk. getRoot, pathsize and the index methods build on the private one.
 */
package com.valmetro.framework.content.document;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

public class Filepath implements Serializable {
   private static final long serialVersionUID = -204966580303112958L;
   
   // static final variables
   private static final String SYSTEM_SEPARATOR = FilenameUtils.separatorsToUnix("/");

   // instance variables
   private String m_filepath;

   private Filepath() {
      super();
   }

   public Filepath(String filepath)
   throws IllegalArgumentException {
      super();
      this.setFilepath(filepath);
   }

   public String getFilepath() {
      return m_filepath;
   }

   public void setFilepath(String filepath)
   throws IllegalArgumentException {
      // Stores the normalised form, so a path given with backslashes is read back with forward
      // slashes.
      m_filepath = validateFilepath(filepath);
   }

   public String getPath() {
      return FilenameUtils.getPath(m_filepath);
   }
   
   public String getFullPath() {
      return FilenameUtils.getFullPath(m_filepath);
   }

   public String getFullPathNoEndSeparator() {
      return FilenameUtils.getFullPathNoEndSeparator(m_filepath);
   }

   public String getRoot() {
      String[] paths = split();
      // Returns an empty string, rather than failing, when split finds no folders.
      if (paths.length > 0) {
         return (paths[0]);
      }
      
      return "";
   }

   public String getRootAsPath() {
      return (SYSTEM_SEPARATOR + this.getRoot());
   }

   private String validateFilepath(String filepath)
   throws IllegalArgumentException {
      if (filepath == null) {
         throw new IllegalArgumentException("Filepath cannot be null.");
      }

      String prefix = FilenameUtils.getPrefix(filepath);
      // Relative paths have an empty prefix and unparsable ones a null prefix, and both are
      // rejected; a blank string fails here too, since it has no prefix.
      if ((prefix == null) || (prefix.length() < 1)) {
         throw new IllegalArgumentException("Filepath must be absolute path, relative paths are not permitted:" + filepath);
      }

      return FilenameUtils.separatorsToUnix(filepath);
   }

   public int pathsize() {
      return split().length;
   }

   public String getPathByIndex(int index)
   throws IndexOutOfBoundsException {
      String path = null;

      String[] folders = split();
      int numberOfFolders = folders.length;
      if (index < 0) {
         throw new IndexOutOfBoundsException("index < 0");
      }
      else if (index >= numberOfFolders) {
         throw new IndexOutOfBoundsException("index" + String.valueOf(index) + " exceeds number of folders=" + String.valueOf(numberOfFolders));
      }

      for (int i = 0; (i <= index); i++) {
         // Same cumulative build as Filename: for /a/b/ and index 1, "/" is joined with "a" and
         // then "b".
         path = join( (path == null ? SYSTEM_SEPARATOR : path), folders[i]);
      }

      return path;
   }

   public String getFolderByIndex(int index)
   throws IndexOutOfBoundsException {
      String[] folders = split();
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
      String path = getFullPathNoEndSeparator();
      while ( (path != null) && (path.length() > 0)) {
         elements.add(0, FilenameUtils.getName(path));
         path = FilenameUtils.getPathNoEndSeparator(path);
      }

      return (String[]) elements.toArray(new String[0]);
   }

   public static String[] split(String filepath) {
      ArrayList elements = new ArrayList();
      // The argument is not checked here; FilenameUtils returns null for a null input, which
      // leaves the loop empty and yields an empty array.
      String path = FilenameUtils.getFullPathNoEndSeparator(filepath);
      while ( (path != null) && (path.length() > 0)) {
         elements.add(0, FilenameUtils.getName(path));
         path = FilenameUtils.getPathNoEndSeparator(path);
      }

      return (String[]) elements.toArray(new String[0]);
   }

   public static String join(String[] subpaths) {
      String filepath = null;

      for (int i = 0; ( (subpaths != null) && (i < subpaths.length)); i++) {
         if ( (subpaths[i] != null) && (subpaths[i].trim().length() > 0)) {
            // Unlike Filename.join, the running value starts as null rather than an empty string
            // and is passed to concat as is.
            filepath = FilenameUtils.concat(filepath, subpaths[i]);
         }
      }

      return filepath;
   }

   public static String join(String path1, String path2) {
      return FilenameUtils.concat(path1, path2);
   }

   public String getName() {
      return FilenameUtils.getName(m_filepath);
   }
   
   public boolean hasName() {
      // True only when the text after the last separator is non-blank; for example, /a/b/ gives
      // false and /a/b/c.txt gives true.
      return (getName() != null && getName().trim().length() > 0);
   }
   
   // *** debug methods ***
   @Override
   public String toString() {
      StringBuffer buf = new StringBuffer();

      String nullValue = "null";
      buf.append("Filepath: filepath=" + (m_filepath == null ? nullValue : m_filepath.toString()) + "\n");

      return buf.toString();
   }

}
