<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<div id="contenus"><s:iterator value="contenuDtolist"><div class="contenu" id="contenu-<s:property value="idLg"/>"><s:property value="contenuStr"/></div></s:iterator>
<s:if test="contenuDtolist.isEmpty()"><div class="contenu" id="contenu-<s:property value="contenuDto.idLg"/>"><s:property value="contenuDto.contenuStr"/></div></s:if></div>
