/*
 * Returns every content type as a DTO list. It reads the entities from the injected
 * TypeContenuDao, converts them with the injected Adapter, and turns DAO failures into service
 * exceptions. The DAO and the Adapter are set through the setters and must both be set before the
 * read. A missing one raises a NullPointerException, which the last catch turns into a
 * ServiceTechniqueException.
 */
package org.valnorex.services.webboticely.business.impl;

import java.util.List;

import org.valnorex.services.webboticely.business.TypeContenuBusiness;
import org.valnorex.services.webboticely.business.reference.Business;
import org.valnorex.services.webboticely.dao.TypeContenuDao;
import org.valnorex.services.webboticely.dto.TypeContenuDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.log.Logger;

public class TypeContenuBusinessImpl extends Business implements TypeContenuBusiness {

    private static final Logger LOGGER =
            Logger.getLogger(TypeContenuBusinessImpl.class);

    private TypeContenuDao typeContenuDao;
    private Adapter adapter;

    /**
     * @inheritDoc
     */
    @Override
    public List<TypeContenuDto> getTypeContenuDtoList()
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode getTypeContenuDtoList.");
        try {
            return adapter.mapToList(typeContenuDao.getTypeContenuList(), TypeContenuDto.class);
        }
        catch (DaoFonctionnelleException dfe) {
            LOGGER.info(dfe.getMessage());
            throw new ServiceFonctionnelleException(dfe.getErrorCode(),
                    dfe.getMessage());
        }
        catch (DaoTechniqueException dte) {
            LOGGER.error(dte.getMessage());
            throw new ServiceTechniqueException(dte.getMessage(), dte);
        }
        catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    public void setTypeContenuDao(TypeContenuDao typeContenuDao) {
        this.typeContenuDao = typeContenuDao;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }
}
