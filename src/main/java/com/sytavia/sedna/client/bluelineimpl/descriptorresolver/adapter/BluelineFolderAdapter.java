/*
 * Adapts a folder as a folder node adapter. The class id comes from the folder's compound entity
 * type id, and all other behaviour comes from BluelineRecordAdapter.
 */
package com.sytavia.sedna.client.bluelineimpl.descriptorresolver.adapter;

import com.sytavia.internal.foldermanagerimpl.sedna.Folder;
import com.sytavia.sedna.client.model.DisposalStatus;
import com.sytavia.sedna.client.model.LifecycleState;
import com.sytavia.sedna.client.model.ReleaseStatus;

import de.sytavia.doxis4.attribute.internal.adapter.FolderNodeAdapter;

public class BluelineFolderAdapter extends BluelineRecordAdapter<Folder> implements FolderNodeAdapter<ReleaseStatus, DisposalStatus, LifecycleState> {
    public BluelineFolderAdapter(Folder informationObject) {
        super(informationObject);
    }


    @Override
    public String getClassId() {
        return getIO().getCompoundEntityTypeId();
    }
}
