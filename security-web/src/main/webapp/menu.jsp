<%@ include file="/WEB-INF/taglibs.jspf" %>
<f:view><html><body><h:form id="form">
<%@ include file="/WEB-INF/header.jspf" %>
<h2><h:outputText value="#{securityModel.securityManagementLabelText}"/></h2>
<p><h:outputText id="welcome" value="#{securityModel.welcomeLabelText} #{securityModel.loggedInUser.login}"/></p>
<h:panelGrid columns="1">
	<h:outputLink id="users" value="users.jsf"><h:outputText value="#{securityModel.userManagementLinkText}"/></h:outputLink>
	<h:outputLink id="groups" value="groups.jsf"><h:outputText value="#{securityModel.groupManagementLinkText}"/></h:outputLink>
	<h:outputLink id="roles" value="roles.jsf"><h:outputText value="#{securityModel.roleManagementLinkText}"/></h:outputLink>
</h:panelGrid>
</h:form></body></html></f:view>
