/*
 * Tracks one picture through upload, backed either by a local file or by a FileDTO from the
 * server. When a FileDTO is set it wins: path, name, id and transfer state then come from it.
 * Otherwise state and id are read from the file name, where a name like photo-123.jpg counts as
 * transferred with id 123, and setFileId renames the file into that form.
 */
package com.teltator.guardian.adapter.module;

import com.dorvito.flashcorrect.basemodule.dto.FileDTO;
import com.teltator.guardian.Global;
import com.teltator.guardian.util.StringUtils;

import java.io.File;

import javax.validation.constraints.NotNull;

public class PictureItem {
    private int state;
    private FileDTO fileDTO;
    public File file;

    public static final int TRANS_STATE_TEMP = 0;
    public static final int TRANS_STATE_TRANSFERING = 1;
    public static final int TRANS_STATE_TRANSFERRED = 2;

    public PictureItem() {
        state =TRANS_STATE_TEMP;
    }

    public PictureItem(@NotNull File file) {
        state =TRANS_STATE_TEMP;
        this.file = file;
    }

    public void setFileDTO(FileDTO fileDTO) {
        this.fileDTO = fileDTO;
        this.state = TRANS_STATE_TRANSFERRED;
    }

    public FileDTO getFileDTO() {return fileDTO;}

    /**
     * True once setFileDTO has stored a non-null FileDTO.
     */
    private boolean isRejected() {
        return null != fileDTO;
    }

    public void setState(int _state) {
        state = _state;
    }
    public String getPath() {
        return  isRejected()?
                Global.getImgFullUrl(fileDTO.getUrl()):file.getPath();
    }

    public String getName() {
        return  isRejected()?
                "" + fileDTO.getId() :file.getName();
    }

    public int getTransState() {
        // The stored state is checked only for TRANSFERING; any other state comes from the DTO or
        // the file name, which must contain a dot.
        if (state == TRANS_STATE_TRANSFERING ) {
            return TRANS_STATE_TRANSFERING;
        } else if (isRejected()) {
            return TRANS_STATE_TRANSFERRED;
        } else {
            return getTansState(file.getPath(),
                    file.getName().substring(0, file.getName().lastIndexOf(".")));
        }
    }

    private int getTansState(String path, String name){
        if (isRejected()) {return TRANS_STATE_TRANSFERRED;}

        // "img-42" splits to [img, 42], giving transferred; "img-TEMP" gives temp; "a-b-7" has
        // three parts, giving temp.
        String[] array = name.split("-");
        return (array.length == 2 && StringUtils.isNumeric(array[1]))? TRANS_STATE_TRANSFERRED : TRANS_STATE_TEMP;
    }

    public void setFileId(Long id) {
        // Replaces every TEMP in the full path: /pics/img-TEMP.jpg with id 42 becomes
        // /pics/img-42.jpg, which getFileId then reads as 42.
        String newPath = getPath().replace("TEMP", id.toString());
        File file2 = new File(newPath);
        this.file.renameTo(file2);
        file = file2;
    }

    public Long getFileId(){
        if (isRejected()) return fileDTO.getId();

        String fileName = file.getName().substring(0, file.getName().lastIndexOf("."));
        String[] array = fileName.split("-");
        // Returns null when the name lacks the name-number form.
        return (array.length == 2 && StringUtils.isNumeric(array[1]))? Long.valueOf(Long.parseLong(array[1])) : null;
    }
}
