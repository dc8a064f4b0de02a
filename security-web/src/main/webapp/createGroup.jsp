<%@ include file="/WEB-INF/taglibs.jspf" %>
<f:view><html><body><h:form id="form">
<%@ include file="/WEB-INF/header.jspf" %>
<h2><h:outputText value="#{securityModel.addGroupText}"/></h2>
<%@ include file="/WEB-INF/groupForm.jspf" %>
<h:commandButton id="save" action="#{securityModel.createGroup}" value="#{securityModel.saveButtonText}"/>
<h:commandButton id="cancel" action="groups" immediate="true" value="#{securityModel.cancelButtonText}"/>
</h:form></body></html></f:view>
